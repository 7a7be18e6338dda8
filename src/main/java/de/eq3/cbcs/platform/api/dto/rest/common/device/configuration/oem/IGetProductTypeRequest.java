package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Request to obtain the actuator's specific product type.
 */
public interface IGetProductTypeRequest extends IChannelBasedDeviceRequest {
}
