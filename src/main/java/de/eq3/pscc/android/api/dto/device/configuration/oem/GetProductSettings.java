/*
 * Builds a request for the product settings of one device channel; it adds no data of its own and
 * only forwards the device id and channel index to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.IGetProductSettingsRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class GetProductSettings extends BaseChannelRequest implements CallbackMarker, IGetProductSettingsRequest {

    public GetProductSettings(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
