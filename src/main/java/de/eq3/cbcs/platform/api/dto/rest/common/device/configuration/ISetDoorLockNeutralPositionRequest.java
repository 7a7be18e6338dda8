/*
 * Defines a channel-based device request that sets the door lock neutral position, reusing the
 * value type nested in IFeatureDoorLockNeutralPosition from the device model.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetDoorLockNeutralPositionRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition getDoorLockNeutralPosition();
}
