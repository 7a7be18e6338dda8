package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Request to start an impulse on a channel of a given device.
 */
public interface IStartImpulseRequest extends IChannelBasedDeviceRequest {
}
