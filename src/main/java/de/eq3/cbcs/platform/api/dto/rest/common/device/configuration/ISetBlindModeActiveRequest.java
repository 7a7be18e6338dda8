/*
 * Defines a channel-based device request carrying one boolean that marks blind mode active or
 * inactive.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetBlindModeActiveRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public boolean isBlindModeActive();
}
