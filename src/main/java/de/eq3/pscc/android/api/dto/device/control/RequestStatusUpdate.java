/*
 * Builds a payload-free request for a status update from one device channel from just a device id
 * and channel index handed to BaseChannelRequest; it does not implement CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.IRequestStatusUpdateRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class RequestStatusUpdate extends BaseChannelRequest implements IRequestStatusUpdateRequest {

    public RequestStatusUpdate(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
