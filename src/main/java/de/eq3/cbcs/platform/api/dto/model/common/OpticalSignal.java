package de.eq3.cbcs.platform.api.dto.model.common;

/**
 * Light patterns. Three are marked internal use and cannot be configured.
 */
public enum OpticalSignal {

    /**
     * Switches the light signal off.
     */
    DISABLE_OPTICAL_SIGNAL,
    BLINKING_ALTERNATELY_REPEATING,
    /**
     * blinking both repeating (only internal use, not configurable)
     */
    BLINKING_BOTH_REPEATING,
    /**
     * confirms key-press (only internal use, not configurable)
     */
    DOUBLE_FLASHING_REPEATING,
    /**
     * confirms configuration/reset or pairing (only internal use, not configurable)
     */
    FLASHING_BOTH_REPEATING,
    CONFIRMATION_SIGNAL_0,
    CONFIRMATION_SIGNAL_1,
    CONFIRMATION_SIGNAL_2
}
