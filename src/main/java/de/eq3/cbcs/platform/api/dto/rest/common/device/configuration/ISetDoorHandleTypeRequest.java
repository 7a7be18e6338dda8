/*
 * Defines a channel-based device request that sets the door handle type, using the value type
 * nested in IFeatureDoorHandleType.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetDoorHandleTypeRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public IFeatureDoorHandleType.DoorHandleType getDoorHandleType();
}
