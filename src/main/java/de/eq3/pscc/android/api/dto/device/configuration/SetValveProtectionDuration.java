/*
 * Immutable request carrying a valve protection duration as an int for the device and channel
 * given to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetValveProtectionDurationRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetValveProtectionDuration extends BaseChannelRequest implements ISetValveProtectionDurationRequest {
    private final int valveProtectionDuration;

    /**
     * The duration is stored unchanged, with no range check here, and the getter returns exactly
     * this value.
     */
    public SetValveProtectionDuration(String deviceId, int channelIndex, int valveProtectionDuration) {
        super(deviceId, channelIndex);

        this.valveProtectionDuration = valveProtectionDuration;
    }

    @Override
    public int getValveProtectionDuration() {
        return valveProtectionDuration;
    }
}
