/*
 * Request contract that adds the pump protection switching interval, as an int, to a channel-based
 * device request.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetPumpProtectionSwitchingIntervalRequest extends IChannelBasedDeviceRequest {

    @NotNull
    int getPumpProtectionSwitchingInterval();
}
