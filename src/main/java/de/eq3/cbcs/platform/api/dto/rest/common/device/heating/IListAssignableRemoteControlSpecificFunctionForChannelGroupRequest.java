package de.eq3.cbcs.platform.api.dto.rest.common.device.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelGroupBasedDeviceRequest;

/**
 * DTO providing the data for listing the remote control specific functions assignable to a channel group.
 */
public interface IListAssignableRemoteControlSpecificFunctionForChannelGroupRequest extends IChannelGroupBasedDeviceRequest {

}
