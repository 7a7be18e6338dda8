/*
 * Defines a channel-based device request that sets the climate control display, typed by the value
 * nested in IFeatureClimateControlDisplay; the basic variant reuses the getter name with another
 * type.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetClimateControlDisplayRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureClimateControlDisplay.ClimateControlDisplay getDisplay();
}
