/*
 * Request contract that carries two doubles on a channel-based device request: separate reference
 * running times for the bottom-to-top and the top-to-bottom direction.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetTopBottomReferenceRunningTimesRequest extends IChannelBasedDeviceRequest {

    @NotNull
    double getBottomToTopReferenceRunningTime();

    @NotNull
    double getTopToBottomReferenceRunningTime();
}
