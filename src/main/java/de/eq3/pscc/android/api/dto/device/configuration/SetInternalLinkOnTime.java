/*
 * Holds an on time as a double for one device channel, returned unchanged through the internal
 * link on time request getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.internallink.ISetInternalLinkOnTimeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetInternalLinkOnTime extends BaseChannelRequest implements ISetInternalLinkOnTimeRequest {

    /**
     * Not final, yet only the constructor writes it.
     */
    private double onTime;

    public SetInternalLinkOnTime(String deviceId, int channelIndex, double onTime) {
        super(deviceId, channelIndex);
        this.onTime = onTime;
    }

    @Override
    public double getOnTime() {
        return onTime;
    }
}
