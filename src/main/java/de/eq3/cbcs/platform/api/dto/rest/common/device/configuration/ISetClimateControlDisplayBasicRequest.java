/*
 * Defines a channel-based device request that sets the basic climate control display; its getter
 * is named getDisplay like the non-basic variant but returns the type nested in
 * IFeatureClimateControlDisplayBasic.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetClimateControlDisplayBasicRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic getDisplay();
}
