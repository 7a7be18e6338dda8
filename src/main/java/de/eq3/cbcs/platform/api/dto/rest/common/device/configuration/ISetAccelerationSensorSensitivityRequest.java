/*
 * Defines a channel-based device request that sets the acceleration sensor sensitivity, reusing
 * the type nested in IFeatureAccelerationSensorSensitivity so request and model share one value
 * type.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetAccelerationSensorSensitivityRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureAccelerationSensorSensitivity.AccelerationSensorSensitivity getAccelerationSensorSensitivity();
}
