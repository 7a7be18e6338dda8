package de.eq3.cbcs.platform.api.dto.rest.common.device.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelGroupBasedDeviceRequest;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * DTO providing the data for assigning a channel group to a floor heating specific group.
 */
public interface IAssignChannelGroupToFloorHeatingSpecificGroupRequest extends IChannelGroupBasedDeviceRequest, IGroupRequest {

}
