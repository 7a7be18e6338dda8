/*
 * Request setting the boiler follow-up time of a heating group as an integer passed through
 * unchanged; neither unit nor range is checked here.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetBoilerFollowUpTimeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetBoilerFollowUpTime implements CallbackMarker, ISetBoilerFollowUpTimeRequest {
    private final String groupId;
    /**
     * Any int is accepted, including zero or negative values.
     */
    private final int boilerFollowUpTime;

    public SetBoilerFollowUpTime(String groupId, int boilerFollowUpTime) {
        this.groupId = groupId;
        this.boilerFollowUpTime = boilerFollowUpTime;
    }


    @Override
    public int getBoilerFollowUpTime() {
        return boilerFollowUpTime;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }
}
