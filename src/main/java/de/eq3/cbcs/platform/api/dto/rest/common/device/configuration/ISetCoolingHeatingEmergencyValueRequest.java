/*
 * Defines a channel-based device request carrying the cooling and heating emergency value as a
 * double, read through getEmergencyValue.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetCoolingHeatingEmergencyValueRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public double getEmergencyValue();
}
