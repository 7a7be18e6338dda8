/*
 * Lists three phases of the day, which IWeather returns as its weather day time.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

public enum DayPhase {

    DAY,
    TWILIGHT,
    NIGHT
}
