/*
 * Abstract base that stores a device id and a channel group index for subclasses, which must call
 * the protected constructor; it implements CallbackMarker but no request interface.
 */
package de.eq3.pscc.android.api.dto.device;

import de.eq3.pscc.android.service.marker.CallbackMarker;

public abstract class BaseChannelGroupRequest implements CallbackMarker {

    private final int channelGroupIndex;

    private final String deviceId;

    protected BaseChannelGroupRequest(String deviceId, int channelGroupIndex) {
        this.deviceId = deviceId;
        this.channelGroupIndex = channelGroupIndex;
    }

    public int getChannelGroupIndex() {
        return this.channelGroupIndex;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

}
