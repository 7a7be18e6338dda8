package de.eq3.cbcs.platform.api.dto.model.profiles;

import javax.validation.constraints.NotNull;

/**
 * Base interface for periods, that can be represented as a timespan with start hour/min and end hour/min.
 */
public interface ITimespanPeriod {

    /**
     * Get the hour for the end of the period.
     *
     * @return the hour for the end of the period.
     */
    @NotNull
    int getEndHour();

    /**
     * Get the minute for the end of the period.
     *
     * @return the minute for the end of the period.
     */
    @NotNull
    int getEndMinute();

    /**
     * Get the hour for the start of the period.
     *
     * @return the hour for the start of the period.
     */
    @NotNull
    int getStartHour();

    /**
     * Get the minute for the start of the period.
     *
     * @return the minute for the start of the period.
     */
    @NotNull
    int getStartMinute();

}
