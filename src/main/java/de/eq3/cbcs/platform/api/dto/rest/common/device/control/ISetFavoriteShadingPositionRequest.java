package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Requests to move an actuator to its configured favorite position.
 */
public interface ISetFavoriteShadingPositionRequest extends IChannelBasedDeviceRequest {
}
