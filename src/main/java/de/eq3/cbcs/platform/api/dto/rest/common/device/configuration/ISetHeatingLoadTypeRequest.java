/*
 * Defines a channel-based device request that sets the heating load type, using the value type
 * nested in IFeatureHeatingLoadType.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingLoadType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetHeatingLoadTypeRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureHeatingLoadType.HeatingLoadType getHeatingLoadType();
}
