/*
 * Request contract that adds one boolean permanent full Rx flag to a channel-based device request.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetPermanentFullRxRequest extends IChannelBasedDeviceRequest {

    @NotNull
    boolean isPermanentFullRx();
}
