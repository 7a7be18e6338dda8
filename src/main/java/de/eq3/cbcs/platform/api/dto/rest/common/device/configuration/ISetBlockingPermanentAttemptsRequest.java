/*
 * Defines a channel-based device request carrying the number of permanent blocking attempts as an
 * int; no bounds are declared here.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetBlockingPermanentAttemptsRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public int getBlockingPermanentAttempts();
}
