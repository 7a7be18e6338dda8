/*
 * Immutable request carrying two reference running times as doubles, one for travel from top to
 * bottom and one from bottom to top. Both are fixed at construction for the device and channel
 * held by BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetTopBottomReferenceRunningTimesRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetTopBottomReferenceRunningTimes extends BaseChannelRequest implements ISetTopBottomReferenceRunningTimesRequest {

    private final double topToBottomReferenceRunningTime;
    private final double bottomToTopReferenceRunningTime;

    /**
     * The argument order is top-to-bottom, then bottom-to-top. Both are doubles, so swapping them
     * still compiles and silently exchanges the two times.
     */
    public SetTopBottomReferenceRunningTimes(final String deviceId, final int channelIndex, final double topToBottomReferenceRunningTime, final double bottomToTopReferenceRunningTime) {
        super(deviceId, channelIndex);

        this.topToBottomReferenceRunningTime = topToBottomReferenceRunningTime;
        this.bottomToTopReferenceRunningTime = bottomToTopReferenceRunningTime;
    }

    @Override
    public double getBottomToTopReferenceRunningTime() {
        return bottomToTopReferenceRunningTime;
    }

    @Override
    public double getTopToBottomReferenceRunningTime() {
        return topToBottomReferenceRunningTime;
    }
}
