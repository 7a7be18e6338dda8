/*
 * Request setting the minimum temperature of a heating group as a double.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetMinTemperatureRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetMinTemperature implements CallbackMarker, ISetMinTemperatureRequest {

    private final String groupId;
    /**
     * Not compared with any maximum here, so keeping it below the value sent by SetMaxTemperature
     * is left to the caller or receiver.
     */
    private final double minTemperature;

    public SetMinTemperature(String groupId, double minTemperature) {
        this.groupId = groupId;
        this.minTemperature = minTemperature;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public double getMinTemperature() {
        return minTemperature;
    }
}
