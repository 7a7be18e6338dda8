/*
 * Builds a payload-free impulse request for one device channel, addressed through
 * BaseChannelRequest and also implementing CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.IStartImpulseRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class StartImpulse extends BaseChannelRequest implements CallbackMarker, IStartImpulseRequest {

    public StartImpulse(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
