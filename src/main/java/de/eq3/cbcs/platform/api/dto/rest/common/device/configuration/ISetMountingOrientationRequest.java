/*
 * Request contract that adds a mounting orientation, of the nested Orientation type from
 * IOptionalFeatureMountingOrientation, to a channel-based device request. Bean Validation rejects
 * a null orientation.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureMountingOrientation;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetMountingOrientationRequest extends IChannelBasedDeviceRequest {

    @NotNull
    IOptionalFeatureMountingOrientation.Orientation getMountingOrientation();
}
