/*
 * Request that combines the device ID from IDeviceRequest with the members of IGroupRequest.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

public interface IAssignDeviceToMetaGroupRequest extends IDeviceRequest, IGroupRequest {

}
