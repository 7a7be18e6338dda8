/*
 * Immutable request carrying a pump protection switching interval as an int. The device id and
 * channel index go to BaseChannelRequest, and the interval is read through
 * ISetPumpProtectionSwitchingIntervalRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetPumpProtectionSwitchingIntervalRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetPumpProtectionSwitchingInterval extends BaseChannelRequest implements ISetPumpProtectionSwitchingIntervalRequest {

    private final int pumpProtectionSwitchingInterval;

    /**
     * Nothing here checks the interval's range, so whatever int is passed is what
     * getPumpProtectionSwitchingInterval returns.
     */
    public SetPumpProtectionSwitchingInterval(String deviceId, int channelIndex, int pumpProtectionSwitchingInterval) {
        super(deviceId, channelIndex);

        this.pumpProtectionSwitchingInterval = pumpProtectionSwitchingInterval;
    }

    @Override
    public int getPumpProtectionSwitchingInterval() {
        return pumpProtectionSwitchingInterval;
    }
}
