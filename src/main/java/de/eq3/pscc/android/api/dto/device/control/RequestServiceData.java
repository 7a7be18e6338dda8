/*
 * Builds a payload-free request for service data from one device channel; the device id and
 * channel index go to BaseChannelRequest, and CallbackMarker is implemented alongside the request
 * interface.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.IRequestServiceDataRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class RequestServiceData extends BaseChannelRequest implements CallbackMarker, IRequestServiceDataRequest {

    public RequestServiceData(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
