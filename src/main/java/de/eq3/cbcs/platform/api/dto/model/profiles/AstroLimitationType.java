package de.eq3.cbcs.platform.api.dto.model.profiles;

/**
 * List of different limitations of astro-based switching times.
 */
public enum AstroLimitationType {

    /**
     * Use no limit for the switch time that will be based on the calculated sunrise or sunset.
     */
    NO_LIMITATION,

    /**
     * Limit the switch time be not later than a given time.
     */
    NOT_LATER_THAN_TIME,

    /**
     * Limit the switch time to be not earlier than a given time.
     */
    NOT_EARLIER_THAN_TIME
}
