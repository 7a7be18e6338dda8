/*
 * Immutable request value carrying a device id, a channel index and a passage sensor sensitivity
 * as a double. All three are set once in the constructor and read back through the getters that
 * ISetPassageSensorSensitivityRequest requires.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetPassageSensorSensitivityRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Holds its own id and index fields instead of extending BaseChannelRequest, and also implements
 * CallbackMarker.
 */
public class SetPassageSensorSensitivity implements CallbackMarker, ISetPassageSensorSensitivityRequest {

    private final String deviceId;
    private final int channelIndex;
    private final double passageSensorSensitivity;

    public SetPassageSensorSensitivity(String deviceId, int channelIndex, double passageSensorSensitivity) {
        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
        this.passageSensorSensitivity = passageSensorSensitivity;
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public double getPassageSensorSensitivity() {
        return passageSensorSensitivity;
    }
}
