/*
 * Immutable request carrying a temperature offset as a double, together with the device id and
 * channel index passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetTemperatureOffsetRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetTemperatureOffset extends BaseChannelRequest implements ISetTemperatureOffsetRequest {

    private final double temperatureOffset;

    /**
     * The offset is stored as given, so a negative value passes through unchanged and no range
     * check happens here.
     */
    public SetTemperatureOffset(final String deviceId, final int channelIndex, final double temperatureOffset) {
        super(deviceId, channelIndex);

        this.temperatureOffset = temperatureOffset;
    }

    @Override
    public double getTemperatureOffset() {
        return temperatureOffset;
    }
}
