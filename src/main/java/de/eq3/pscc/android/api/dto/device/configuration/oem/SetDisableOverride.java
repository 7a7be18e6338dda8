/*
 * Builds a request that targets one device channel with no payload beyond its address; the device
 * id and channel index go straight to BaseChannelRequest, and the type alone identifies the
 * request.
 */
package de.eq3.pscc.android.api.dto.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.ISetDisableOverrideRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetDisableOverride extends BaseChannelRequest implements CallbackMarker, ISetDisableOverrideRequest {

    public SetDisableOverride(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
