package de.eq3.cbcs.platform.api.dto.model.profiles;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Interface that defines the base of profiles (or profile subentries).
 */
public interface IBasePeriod {
    /**
     * Gets the hour.
     *
     * @return Hour for the period.
     */
    @NotNull
    int getHour();

    /**
     * Gets the minute.
     *
     * @return Minutes for the period.
     */
    @NotNull
    int getMinute();

    /**
     * Get the assigned week days.
     *
     * @return the weekdays (days of the week) when this period is active.
     */
    @NotNull
    Set<Weekday> getWeekdays();

}
