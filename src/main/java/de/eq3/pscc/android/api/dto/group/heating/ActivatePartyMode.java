/*
 * Request to turn on party mode for a heating group, holding the group id, an end time and a
 * target temperature, all fixed at construction.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.IActivatePartyModeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class ActivatePartyMode implements CallbackMarker, IActivatePartyModeRequest{
    private final String groupId;
    /**
     * The end time is kept as the string the caller supplies, with no parsing or format check
     * here.
     */
    private final String endTime;
    private final double temperature;

    public ActivatePartyMode(String groupId, String endTime, double temperature) {
        this.groupId = groupId;
        this.endTime = endTime;
        this.temperature = temperature;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public double getTemperature() {
        return temperature;
    }
}
