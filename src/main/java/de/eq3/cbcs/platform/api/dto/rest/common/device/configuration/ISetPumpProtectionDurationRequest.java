/*
 * Request contract that adds the pump protection duration, as an int, to a channel-based device
 * request.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetPumpProtectionDurationRequest extends IChannelBasedDeviceRequest {

    @NotNull
    int getPumpProtectionDuration();
}
