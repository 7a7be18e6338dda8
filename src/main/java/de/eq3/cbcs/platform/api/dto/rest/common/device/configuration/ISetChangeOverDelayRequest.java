/*
 * Defines a channel-based device request carrying the change-over delay as a double; this
 * interface fixes neither unit nor range.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetChangeOverDelayRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public double getChangeOverDelay();
}
