/*
 * Merges IGroupRequest and IChannelBasedDeviceRequest, so one request carries the members of both
 * and declares none of its own.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

public interface ISetWindSensorRequest extends IGroupRequest, IChannelBasedDeviceRequest {
}
