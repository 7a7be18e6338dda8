/*
 * Immutable request carrying a pump follow-up time as an int for the device and channel given to
 * BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetPumpFollowUpTimeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetPumpFollowUpTime extends BaseChannelRequest implements ISetPumpFollowUpTimeRequest {

    private final int pumpFollowUpTime;

    /**
     * The value is stored as given, with no range check here, and getPumpFollowUpTime returns it
     * unchanged.
     */
    public SetPumpFollowUpTime(String deviceId, int channelIndex, int pumpFollowUpTime) {
        super(deviceId, channelIndex);

        this.pumpFollowUpTime = pumpFollowUpTime;
    }

    @Override
    public int getPumpFollowUpTime() {
        return pumpFollowUpTime;
    }
}
