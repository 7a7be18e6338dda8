/*
 * Defines a channel-based device request carrying one boolean that enables or disables carbon
 * dioxide visualisation.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetCarbonDioxideVisualisationEnabledRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public boolean isCarbonDioxideVisualisationEnabled();
}
