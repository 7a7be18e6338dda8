package de.eq3.cbcs.platform.api.dto.model.rule.operand;

/**
 * Defines the different durations for a time function.
 */
public enum TimeUnit2 {
    /**
     * Declared from shortest to longest, so ordinal order follows duration length.
     */
    SECOND,

    MINUTE,

    HOUR,

    DAY
}
