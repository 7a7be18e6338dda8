/*
 * Marks a status-update request; it carries only what IChannelBasedDeviceRequest declares.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

public interface IRequestStatusUpdateRequest extends IChannelBasedDeviceRequest {
}
