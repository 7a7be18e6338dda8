package de.eq3.cbcs.platform.api.dto.model.rule.operand;

/**
 * Defines the target representation of a value operand (field, value).
 */
public enum ValueType {

    ENUMERATION,

    BOOLEAN,

    DOUBLE,

    INTEGER,

    /**
     * Kept apart from DOUBLE so percent values have their own representation.
     */
    DOUBLE_PERCENT,

    ASTRO_PERIOD,

    ASTRO_EVENT,

    DURATION,

    WEEKDAY,

    CRON_EVENT
}
