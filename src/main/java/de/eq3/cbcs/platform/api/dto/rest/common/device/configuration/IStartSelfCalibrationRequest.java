/*
 * Adds no members, so this request carries only what IChannelBasedDeviceRequest defines.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

public interface IStartSelfCalibrationRequest extends IChannelBasedDeviceRequest {
}
