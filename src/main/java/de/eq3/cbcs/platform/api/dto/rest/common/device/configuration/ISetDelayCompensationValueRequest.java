/*
 * Defines a channel-based device request carrying the delay compensation value as a double, with
 * no range declared here.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetDelayCompensationValueRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public double getDelayCompensationValue();
}
