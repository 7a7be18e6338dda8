package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem;

/**
 * Different position limit movement types.
 */
public enum PositionLimitMovementType {

    /**
     * Perform a small step to open.
     */
    SMALL_STEP_OPEN,

    /**
     * Perform a small step to close.
     */
    SMALL_STEP_CLOSE,

    /**
     * Perform a big step to open.
     */
    BIG_STEP_OPEN,

    /**
     * Perform a big step to close.
     */
    BIG_STEP_CLOSE,

    /**
     * Move to the configured 'to open' limit position.
     */
    TO_CURRENT_OPEN_LIMIT,

    /**
     * Move to the configured 'to close' limit position.
     */
    TO_CURRENT_CLOSE_LIMIT,

    /**
     * Stop actual running command.
     */
    STOP
}
