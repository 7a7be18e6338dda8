/*
 * Base that holds a device id and a channel index. The class is not abstract, but its constructor
 * is protected, so only subclasses or code in this package can build one.
 */
package de.eq3.pscc.android.api.dto.device;

import de.eq3.pscc.android.service.marker.CallbackMarker;

public class BaseChannelRequest implements CallbackMarker {

    private final int channelIndex;

    private final String deviceId;

    protected BaseChannelRequest(String deviceId, int channelIndex) {
        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
    }

    public int getChannelIndex() {
        return this.channelIndex;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

}
