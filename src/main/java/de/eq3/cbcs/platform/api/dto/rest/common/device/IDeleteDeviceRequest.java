package de.eq3.cbcs.platform.api.dto.rest.common.device;

/**
 * Deletes the device.
 */
public interface IDeleteDeviceRequest extends IDeviceRequest {

}
