/*
 * Defines a channel-based device request that sets the acceleration sensor mode, using the value
 * type nested in IFeatureAccelerationSensorMode from the device model.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetAccelerationSensorModeRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureAccelerationSensorMode.AccelerationSensorMode getAccelerationSensorMode();
}
