package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Request for identifying a device.
 */
public interface ISetIdentifyRequest extends IChannelBasedDeviceRequest {
}
