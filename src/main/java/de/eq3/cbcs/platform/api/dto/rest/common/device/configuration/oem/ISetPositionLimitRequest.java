package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to set a position limit by adjusting the current position of the actuator. Given position limit type will be
 * calibrated with the current position.
 */
public interface ISetPositionLimitRequest extends IChannelBasedDeviceRequest {

    /**
     * The limit type to calibrate to the actuator's current position. It must not be null.
     */
    @NotNull
    PositionLimitType getPositionLimitType();
}
