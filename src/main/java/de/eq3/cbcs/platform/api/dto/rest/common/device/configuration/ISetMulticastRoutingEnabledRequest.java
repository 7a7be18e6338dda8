/*
 * Request contract that adds one boolean enabling or disabling multicast routing for a
 * channel-based device request.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetMulticastRoutingEnabledRequest extends IChannelBasedDeviceRequest {

    @NotNull
    boolean isMulticastRoutingEnabled();
}
