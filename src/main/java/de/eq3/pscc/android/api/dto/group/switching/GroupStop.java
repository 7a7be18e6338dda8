/*
 * Carries the id of a group to stop as a request object, with the id fixed at construction and
 * read back through the stop-request getter.
 */
package de.eq3.pscc.android.api.dto.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.switching.IStopRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Stops a group.
 */
public class GroupStop implements CallbackMarker, IStopRequest {

    /**
     * Set once by the constructor; no check is made here, so a null id passes through as given.
     */
    private final String groupId;

    public GroupStop(final String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

}
