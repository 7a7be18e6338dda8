/*
 * Request setting the heating temperature a heating group uses under external clock control,
 * carried as a double together with the group id.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetExternalClockHeatingTemperatureRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetExternalClockHeatingTemperature implements CallbackMarker, ISetExternalClockHeatingTemperatureRequest{
    private final String groupId;
    /**
     * No range check or rounding is done: the double is returned exactly as passed, so any
     * fractional step is up to the caller.
     */
    private final double externalClockHeatingTemperature;

    public SetExternalClockHeatingTemperature(String groupId, double externalClockHeatingTemperature) {
        this.groupId = groupId;
        this.externalClockHeatingTemperature = externalClockHeatingTemperature;
    }

    @Override
    public double getExternalClockHeatingTemperature() {
        return externalClockHeatingTemperature;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }
}
