/*
 * Defines a channel-based device request carrying the acceleration sensor trigger angle as an int,
 * with no bounds declared here.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetAccelerationSensorTriggerAngleRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public int getAccelerationSensorTriggerAngle();
}
