/*
 * Holds the single group id for an IListAssignableChannelsRequest, fixed at construction and
 * returned by getGroupId; a null id is stored without complaint.
 */
package de.eq3.pscc.android.api.dto.group.linked;

import de.eq3.cbcs.platform.api.dto.rest.common.group.linked.IListAssignableChannelsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Data Transfer Object
 * <p>
 * Mirrors the {@link IListAssignableChannelsRequest} interface.
 */
public class ListAssignableChannelsRequest implements CallbackMarker, IListAssignableChannelsRequest
{
    private final String groupId;

    public ListAssignableChannelsRequest(String groupId)
    {
        this.groupId = groupId;
    }

    @Override
    public String getGroupId()
    {
        return groupId;
    }
}
