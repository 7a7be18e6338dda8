/*
 * Defines a channel-based device request carrying the sunshine illumination threshold as a double,
 * with no declared range.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetIlluminationThresholdSunshineRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public double getIlluminationThresholdSunshine();
}
