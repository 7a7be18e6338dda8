/*
 * Request contract that adds one boolean turning the internal switch output on or off for a
 * channel-based device request.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetInternalSwitchOutputEnabledRequest extends IChannelBasedDeviceRequest {

    @NotNull
    boolean isInternalSwitchOutputEnabled();
}
