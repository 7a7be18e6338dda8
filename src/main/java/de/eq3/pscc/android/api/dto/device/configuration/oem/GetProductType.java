/*
 * Builds a request for the product type of one device channel; its constructor hands the device id
 * and channel index unchanged to BaseChannelRequest and adds nothing else.
 */
package de.eq3.pscc.android.api.dto.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.IGetProductTypeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class GetProductType extends BaseChannelRequest implements CallbackMarker, IGetProductTypeRequest {

    public GetProductType(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
