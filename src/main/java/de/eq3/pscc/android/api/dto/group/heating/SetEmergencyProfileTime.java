/*
 * Request setting the on and off times of a heating group's emergency profile, both as doubles.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetEmergencyProfileTimeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetEmergencyProfileTime implements CallbackMarker, ISetEmergencyProfileTimeRequest{

    private double emergencyProfileOnTime;
    private double emergencyProfileOffTime;
    private String groupId;

    /**
     * The parameter order differs from the sibling requests: the two times come first and the
     * group id last, so callers must pass the on time, then the off time, then the id.
     */
    public SetEmergencyProfileTime(double emergencyProfileOnTime, double emergencyProfileOffTime, String groupId) {
        this.emergencyProfileOnTime = emergencyProfileOnTime;
        this.emergencyProfileOffTime = emergencyProfileOffTime;
        this.groupId = groupId;
    }

    @Override
    public double getEmergencyProfileOffTime() {
        return emergencyProfileOffTime;
    }

    @Override
    public double getEmergencyProfileOnTime() {
        return emergencyProfileOnTime;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }
}
