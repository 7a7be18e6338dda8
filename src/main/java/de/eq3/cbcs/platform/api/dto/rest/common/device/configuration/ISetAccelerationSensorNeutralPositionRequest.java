/*
 * Defines a channel-based device request that sets the acceleration sensor neutral position; its
 * value type is nested in IFeatureAccelerationSensorNeutralPosition, which the device model
 * package also holds.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorNeutralPosition;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetAccelerationSensorNeutralPositionRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition getAccelerationSensorNeutralPosition();
}
