package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Requests Service Data from a given device.
 */
public interface IRequestServiceDataRequest extends IChannelBasedDeviceRequest {
}
