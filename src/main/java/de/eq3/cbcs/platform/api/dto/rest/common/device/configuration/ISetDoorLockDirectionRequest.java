/*
 * Defines a channel-based device request that sets the door lock direction, using the value type
 * nested in IFeatureDoorLockDirection.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetDoorLockDirectionRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureDoorLockDirection.DoorLockDirection getDoorLockDirection();
}
