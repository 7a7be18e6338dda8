/*
 * Defines a channel-based device request that sets the heating valve type, using the value type
 * nested in IFeatureHeatingValveType.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetHeatingValveTypeRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureHeatingValveType.HeatingValveType getHeatingValveType();
}
