/*
 * Defines a channel-based device request carrying one double, the acceleration sensor event filter
 * period, with no range constraint declared on it.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

public interface ISetAccelerationSensorEventFilterPeriodRequest extends IChannelBasedDeviceRequest {
    @NotNull
    public double getAccelerationSensorEventFilterPeriod();
}
