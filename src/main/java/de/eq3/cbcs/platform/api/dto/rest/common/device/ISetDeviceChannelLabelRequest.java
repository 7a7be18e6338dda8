/*
 * Channel request that pairs the device ID and channel index with a required label.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device;

import javax.validation.constraints.NotNull;

public interface ISetDeviceChannelLabelRequest extends IChannelBasedDeviceRequest {

    @NotNull
    String getLabel();

}
