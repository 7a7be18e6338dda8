/*
 * Device request that pairs the device ID it inherits with a required label.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device;

import javax.validation.constraints.NotNull;

public interface ISetDeviceLabelRequest extends IDeviceRequest {

    @NotNull
    String getLabel();

}
