package de.eq3.cbcs.platform.api.dto.model.profiles;

/**
 * Days of the week.
 */
public enum Weekday {
    /**
     * Keys of the per-day period maps and members of each period's weekday set.
     */
    MONDAY,

    TUESDAY,

    WEDNESDAY,

    THURSDAY,

    FRIDAY,

    SATURDAY,

    SUNDAY
}
