/*
 * Channel group request that adds nothing to the device ID and channel group index it inherits.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device;

public interface IUnassignChannelGroupRequest extends IChannelGroupBasedDeviceRequest {

}
