package de.eq3.cbcs.platform.api.dto.rest.common.home;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IDeviceRequest;

/**
 * Starts the inclusion mode for the device named by its id.
 */
public interface IStartInclusionModeForDeviceRequest extends IDeviceRequest {

}
