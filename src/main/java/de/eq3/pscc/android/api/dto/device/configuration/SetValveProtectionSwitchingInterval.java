/*
 * Immutable request carrying a valve protection switching interval as an int. The device id and
 * channel index are held by BaseChannelRequest, and the interval is read through
 * ISetValveProtectionSwitchingIntervalRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetValveProtectionSwitchingIntervalRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetValveProtectionSwitchingInterval extends BaseChannelRequest implements ISetValveProtectionSwitchingIntervalRequest {

    private final int valveProtectionSwitchingInterval;

    /**
     * Any int, zero or negative included, is stored and returned by the getter as given.
     */
    public SetValveProtectionSwitchingInterval(String deviceId, int channelIndex, int valveProtectionSwitchingInterval) {
        super(deviceId, channelIndex);

        this.valveProtectionSwitchingInterval = valveProtectionSwitchingInterval;
    }

    @Override
    public int getValveProtectionSwitchingInterval() {
        return valveProtectionSwitchingInterval;
    }
}
