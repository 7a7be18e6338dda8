/*
 * Immutable request carrying a pump protection duration as an int, together with the device id and
 * channel index passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetPumpProtectionDurationRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetPumpProtectionDuration extends BaseChannelRequest implements ISetPumpProtectionDurationRequest {

    private final int pumpProtectionDuration;

    /**
     * The duration is stored as given, so zero or negative values pass through unchanged.
     */
    public SetPumpProtectionDuration(String deviceId, int channelIndex, int pumpProtectionDuration) {
        super(deviceId, channelIndex);

        this.pumpProtectionDuration = pumpProtectionDuration;
    }

    @Override
    public int getPumpProtectionDuration() {
        return pumpProtectionDuration;
    }
}
