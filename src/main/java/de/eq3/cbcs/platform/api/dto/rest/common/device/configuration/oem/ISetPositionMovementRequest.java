package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to move the actuator by semi-manual adjusting the position by
 * {@link PositionLimitMovementType#BIG_STEP_OPEN}, {@link PositionLimitMovementType#BIG_STEP_CLOSE},
 * {@link PositionLimitMovementType#SMALL_STEP_OPEN} or {@link PositionLimitMovementType#SMALL_STEP_CLOSE}. Alternatively
 * {@link PositionLimitMovementType#TO_CURRENT_OPEN_LIMIT}, {@link PositionLimitMovementType#TO_CURRENT_CLOSE_LIMIT}
 * {@link PositionLimitMovementType#STOP} for movement to the current configured limits or to stop the current movement.
 */
public interface ISetPositionMovementRequest extends IChannelBasedDeviceRequest {

    /**
     * The movement to perform: a small or big step, a move to the currently configured open or
     * close limit, or a stop of the running command. It must not be null.
     */
    @NotNull
    PositionLimitMovementType getPositionLimitMovementType();
}
