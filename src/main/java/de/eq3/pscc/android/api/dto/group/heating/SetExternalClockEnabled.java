/*
 * Request enabling or disabling external clock control for a heating group. isExternalClockEnabled
 * returns the boolean and getGroupId the id, both fixed at construction.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetExternalClockEnabledRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetExternalClockEnabled implements CallbackMarker, ISetExternalClockEnabledRequest{
    private final String groupId;
    private final boolean externalClockEnabled;

    public SetExternalClockEnabled(String groupId, boolean externalClockEnabled) {
        this.groupId = groupId;
        this.externalClockEnabled = externalClockEnabled;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean isExternalClockEnabled() {
        return externalClockEnabled;
    }
}
