/*
 * Immutable request carrying a pump lead time as an int for the device and channel held by
 * BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetPumpLeadTimeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetPumpLeadTime extends BaseChannelRequest implements ISetPumpLeadTimeRequest {

    private final int pumpLeadTime;

    /**
     * The time is stored without any range check, and the getter returns it unchanged.
     */
    public SetPumpLeadTime(String deviceId, int channelIndex, int pumpLeadTime) {
        super(deviceId, channelIndex);

        this.pumpLeadTime = pumpLeadTime;
    }

    @Override
    public int getPumpLeadTime() {
        return pumpLeadTime;
    }
}
