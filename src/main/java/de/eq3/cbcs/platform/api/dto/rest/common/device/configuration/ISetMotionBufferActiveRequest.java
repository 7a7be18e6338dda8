/*
 * Request contract that adds one boolean, saying whether the motion buffer is active, to a
 * channel-based device request.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetMotionBufferActiveRequest extends IChannelBasedDeviceRequest {

    @NotNull
    boolean isMotionBufferActive();
}
