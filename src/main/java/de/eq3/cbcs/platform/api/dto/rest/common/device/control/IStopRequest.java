package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Request to stop any movement of a given device.
 */
public interface IStopRequest extends IChannelBasedDeviceRequest {
}
