/*
 * Request contract that adds one boolean operation lock flag to a channel-based device request.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetOperationLockRequest extends IChannelBasedDeviceRequest {

    @NotNull
    boolean isOperationLock();
}
