package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem;

/**
 * Different position limit types.
 */
public enum PositionLimitType {

    /**
     * Primary 'to open' limit position.
     */
    PRIMARY_OPEN,

    /**
     * Primary 'to close' limit position.
     */
    PRIMARY_CLOSE,

    /**
     * Secondary 'to open' limit position.
     */
    SECONDARY_OPEN,

    /**
     * Secondary 'to close' limit position.
     */
    SECONDARY_CLOSE
}
