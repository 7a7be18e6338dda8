/*
 * Request contract that adds one boolean enabling pulse width modulation at low floor heating
 * valve positions to a channel-based device request.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetPulseWidthModulationAtLowFloorHeatingValvePositionEnabledRequest extends IChannelBasedDeviceRequest {

    @NotNull
    boolean isPulseWidthModulationAtLowFloorHeatingValvePositionEnabled();
}
