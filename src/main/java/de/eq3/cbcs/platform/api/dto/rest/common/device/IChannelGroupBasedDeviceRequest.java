/*
 * Device request that adds a channel group index to the device ID it inherits.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device;

import javax.validation.constraints.NotNull;

public interface IChannelGroupBasedDeviceRequest extends IDeviceRequest {

    @NotNull
    int getChannelGroupIndex();

}
