/*
 * Immutable request carrying a rain sensor sensitivity as a double, alongside the device id and
 * channel index given to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetRainSensorSensitivityRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetRainSensorSensitivity extends BaseChannelRequest implements ISetRainSensorSensitivityRequest {

    private final double rainSensorSensitivity;

    /**
     * The double is stored as given, so values such as NaN or negatives are not filtered here.
     */
    public SetRainSensorSensitivity(String deviceId, int channelIndex, double rainSensorSensitivity) {
        super(deviceId, channelIndex);

        this.rainSensorSensitivity = rainSensorSensitivity;
    }

    @Override
    public double getRainSensorSensitivity() {
        return rainSensorSensitivity;
    }
}
