package de.eq3.cbcs.platform.api.dto.rest.common.device;

/**
 * Asks whether the pending firmware update can be applied to the device.
 */
public interface IIsUpdateApplicableRequest extends IDeviceRequest {

}
