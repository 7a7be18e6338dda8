/*
 * Immutable request carrying one reference running time as a double for the device and channel
 * held by BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetReferenceRunningTimeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetReferenceRunningTime extends BaseChannelRequest implements ISetReferenceRunningTimeRequest {

    private final double referenceRunningTime;

    /**
     * All parameters are final, so the constructor cannot reassign them, and the time is stored
     * unchanged without a range check.
     */
    public SetReferenceRunningTime(final String deviceId, final int channelIndex, final double referenceRunningTime) {
        super(deviceId, channelIndex);

        this.referenceRunningTime = referenceRunningTime;
    }

    @Override
    public double getReferenceRunningTime() {
        return referenceRunningTime;
    }
}
