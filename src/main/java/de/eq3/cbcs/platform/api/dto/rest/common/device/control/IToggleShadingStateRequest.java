package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Request to toggle a shading state.
 */
public interface IToggleShadingStateRequest extends IChannelBasedDeviceRequest {
}
