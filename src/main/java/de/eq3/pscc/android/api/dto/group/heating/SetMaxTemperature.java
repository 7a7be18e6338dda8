/*
 * Request setting the maximum temperature of a heating group as a double.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetMaxTemperatureRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetMaxTemperature implements CallbackMarker, ISetMaxTemperatureRequest{

    private final String groupId;
    /**
     * Not compared with any minimum here, so keeping it above the value sent by SetMinTemperature
     * is left to the caller or receiver.
     */
    private final double maxTemperature;

    public SetMaxTemperature(String groupId, double maxTemperature) {
        this.groupId = groupId;
        this.maxTemperature = maxTemperature;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public double getMaxTemperature() {
        return maxTemperature;
    }
}
