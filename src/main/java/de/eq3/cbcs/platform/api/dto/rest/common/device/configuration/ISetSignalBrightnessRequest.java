/*
 * Request contract that adds the signal brightness, as a double, to a channel-based device
 * request.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetSignalBrightnessRequest extends IChannelBasedDeviceRequest {

    @NotNull
    double getSignalBrightness();
}
