/*
 * Request setting a heat demand on-time for a heating group as a double. It implements the generic
 * on-time request interface and keeps its own group id instead of extending GroupRequest.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetOnTimeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetHeatDemandOnTime implements CallbackMarker, ISetOnTimeRequest {

    private String groupId;
    private double onTime;

    public SetHeatDemandOnTime(String groupId, double onTime){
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
