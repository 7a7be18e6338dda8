/*
 * Defines a channel-based device request carrying one boolean that switches global pump control.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetGlobalPumpControlRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public boolean isGlobalPumpControl();
}
