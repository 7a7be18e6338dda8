/*
 * Builds an identify request for one device channel that does not extend BaseChannelRequest; it
 * keeps the device id and channel index in its own fields and returns them from the interface
 * getters.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISetIdentifyOemRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetIdentifyOem implements CallbackMarker, ISetIdentifyOemRequest {

    /**
     * Both fields are written only by the constructor, with no null or range check.
     */
    private String deviceId;
    private int channelIndex;

    public SetIdentifyOem(String deviceId, int channelIndex) {
        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }
}
