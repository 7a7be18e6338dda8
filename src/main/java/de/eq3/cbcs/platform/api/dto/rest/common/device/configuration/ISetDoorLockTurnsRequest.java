/*
 * Defines a channel-based device request carrying the number of door lock turns as an int.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetDoorLockTurnsRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public int getDoorLockTurns();
}
