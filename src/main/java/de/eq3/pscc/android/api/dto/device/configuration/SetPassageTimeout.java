/*
 * Immutable request value carrying a device id, a channel index and a passage timeout as a double,
 * set once in the constructor and exposed through the getters of ISetPassageTimeoutRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetPassageTimeoutRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Keeps its own id and index fields rather than extending BaseChannelRequest, and also implements
 * CallbackMarker.
 */
public class SetPassageTimeout implements CallbackMarker, ISetPassageTimeoutRequest {

    private final String deviceId;
    private final int channelIndex;
    private final double passageTimeout;

    public SetPassageTimeout(String deviceId, int channelIndex, double passageTimeout) {
        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
        this.passageTimeout = passageTimeout;
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public double getPassageTimeout() {
        return passageTimeout;
    }
}
