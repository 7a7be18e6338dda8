/*
 * Adds the created group's id to the channel sets and limits inherited from
 * ListAssignableChannelsResponse.
 */
package de.eq3.pscc.android.api.dto.group.linked;

import de.eq3.cbcs.platform.api.dto.rest.common.group.linked.ICreateExtendedLinkedGroupResponse;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

public class CreateExtendedLinkedGroupResponse
        extends ListAssignableChannelsResponse implements ICreateExtendedLinkedGroupResponse<ChannelIdentifier>
{
    /**
     * No constructor or setter here assigns it, so a new instance returns null.
     */
    private String groupId;

    @Override
    public String getGroupId()
    {
        return groupId;
    }
}
