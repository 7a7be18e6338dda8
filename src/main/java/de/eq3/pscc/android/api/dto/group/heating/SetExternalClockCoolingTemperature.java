/*
 * Request setting the cooling temperature a heating group uses under external clock control,
 * carried as a double together with the group id.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetExternalClockCoolingTemperatureRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetExternalClockCoolingTemperature implements CallbackMarker, ISetExternalClockCoolingTemperatureRequest {
    private final String groupId;
    /**
     * No range check or rounding is done: the double is returned exactly as passed, so any
     * fractional step is up to the caller.
     */
    private final double externalClockCoolingTemperature;

    public SetExternalClockCoolingTemperature(String groupId, double externalClockCoolingTemperature) {
        this.groupId = groupId;
        this.externalClockCoolingTemperature = externalClockCoolingTemperature;
    }

    @Override
    public double getExternalClockCoolingTemperature() {
        return externalClockCoolingTemperature;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }
}
