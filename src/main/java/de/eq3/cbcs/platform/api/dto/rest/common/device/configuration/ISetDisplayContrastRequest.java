/*
 * Defines a channel-based device request carrying the display contrast as an int with no declared
 * bounds.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetDisplayContrastRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public int getDisplayContrast();
}
