package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

/**
 * Request for identifying an actuator.
 */
public interface ISetIdentifyOemRequest extends IChannelBasedDeviceRequest {


}
