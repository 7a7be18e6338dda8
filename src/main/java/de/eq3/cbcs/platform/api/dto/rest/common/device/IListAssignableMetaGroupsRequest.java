/*
 * Device request that adds nothing to the device ID it inherits.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device;

public interface IListAssignableMetaGroupsRequest extends IDeviceRequest {

}
