/*
 * Marks a blocking-reset request, adding no members to IChannelBasedDeviceRequest.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

public interface IResetBlockingRequest extends IChannelBasedDeviceRequest {
}
