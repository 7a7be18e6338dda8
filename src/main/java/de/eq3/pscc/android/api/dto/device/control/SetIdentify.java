/*
 * Builds a payload-free identify request for one device channel, addressed through
 * BaseChannelRequest and also implementing CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISetIdentifyRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetIdentify extends BaseChannelRequest implements CallbackMarker, ISetIdentifyRequest {

    public SetIdentify(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
