package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IUnassignChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Needs only the device id and channel index. It adds nothing to the base request.
 */
public class UnassignChannelGroupRequest extends BaseChannelGroupRequest implements CallbackMarker, IUnassignChannelGroupRequest {
    public UnassignChannelGroupRequest(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }
}
