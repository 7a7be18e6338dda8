package de.eq3.cbcs.platform.api.dto.rest.common.device.security;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelGroupBasedDeviceRequest;

/**
 * DTO providing the data for listing the door lock specific functions assignable to a channel group.
 */
public interface IListAssignableDoorLockSpecificFunctionForChannelGroupRequest extends IChannelGroupBasedDeviceRequest {

}
