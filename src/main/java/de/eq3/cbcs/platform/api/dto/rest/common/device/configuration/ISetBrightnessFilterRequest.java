/*
 * Defines a channel-based device request for the brightness filter, carrying its number of
 * brightness measurements as an int with no declared bounds.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetBrightnessFilterRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public int getNumberOfBrightnessMeasurements();
}
