/*
 * Immutable request pairing a group id with an on-time value for the platform's on-time request
 * interface, also tagged with the callback marker interface.
 */
package de.eq3.pscc.android.api.dto.group.linked.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.group.linked.configuration.ISetOnTimeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetOnTime implements CallbackMarker, ISetOnTimeRequest {

    private final String groupId;
    /**
     * Kept exactly as passed in; nothing validates the value.
     */
    private final double onTime;

    public SetOnTime(String groupId, double onTime) {
        this.groupId = groupId;
        this.onTime = onTime;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public double getOnTime() {
        return onTime;
    }

}
