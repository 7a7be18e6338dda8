/*
 * Request contract that adds one boolean enabling or disabling the router module for a
 * channel-based device request.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetRouterModuleEnabledRequest extends IChannelBasedDeviceRequest {

    @NotNull
    boolean isRouterModuleEnabled();
}
