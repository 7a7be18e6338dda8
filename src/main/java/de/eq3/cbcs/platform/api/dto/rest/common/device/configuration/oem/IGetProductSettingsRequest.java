package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Request to get product specific settings.
 */
public interface IGetProductSettingsRequest extends IChannelBasedDeviceRequest {
}
