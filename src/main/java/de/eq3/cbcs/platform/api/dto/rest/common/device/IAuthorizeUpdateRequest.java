package de.eq3.cbcs.platform.api.dto.rest.common.device;

/**
 * Authorizes the pending firmware update of the device.
 */
public interface IAuthorizeUpdateRequest extends IDeviceRequest {

}
