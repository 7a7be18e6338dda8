/*
 * Immutable request naming a device id, a channel index and a label, all set by the constructor,
 * for ISetDeviceChannelLabelRequest and CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device;

import de.eq3.cbcs.platform.api.dto.rest.common.device.ISetDeviceChannelLabelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetDeviceChannelLabel implements ISetDeviceChannelLabelRequest, CallbackMarker {

    private final int channelIndex;

    private final String channelLabel;

    private final String deviceId;

    /**
     * The argument order is deviceId, then channelIndex, then channelLabel; no range check is made
     * on the index.
     */
    public SetDeviceChannelLabel(String deviceId, int channelIndex, String channelLabel) {
        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
        this.channelLabel = channelLabel;
    }

    @Override
    public int getChannelIndex() {
        return this.channelIndex;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Returns the channelLabel field under the interface's getLabel name.
     */
    @Override
    public String getLabel() {
        return this.channelLabel;
    }
}
