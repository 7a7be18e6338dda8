/*
 * Defines a channel-based device request carrying the favorite shading position as a double; no
 * range is declared here.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetFavoriteShadingPositionRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public double getFavoriteShadingPosition();
}
