package de.eq3.cbcs.platform.api.dto.model.profiles;

/**
 * In astro modes, hour and minute serve as the bound that the astro limitation type sets.
 */
public enum SwitchTimeMode {

    /**
     * Switch at the regular time (defined by period hour and minute),
     */
    REGULAR_SWITCH_TIME,

    /**
     * Switch at the calculated sunrise time and a defined offset (@link {@link IBaseAstroPeriod#getAstroOffset()}).
     */
    ASTRO_SUNRISE_SWITCH_TIME,

    /**
     * Switch at the calculated sunset time and a defined offset (@link {@link IBaseAstroPeriod#getAstroOffset()}).
     */
    ASTRO_SUNSET_SWITCH_TIME

}
