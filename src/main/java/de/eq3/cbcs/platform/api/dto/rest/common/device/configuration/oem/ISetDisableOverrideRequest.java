package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Request to disable the 'override enabled' of the actuator.
 */
public interface ISetDisableOverrideRequest extends IChannelBasedDeviceRequest {
}
