package de.eq3.cbcs.platform.api.dto.model.profiles;

import javax.validation.constraints.NotNull;

/**
 * Interface for heat profile entries in the context of a period profile (for heating devices).
 */
public interface IPeriod {

    /**
     * Gets the end time.
     *
     *
     * @return end time of period
     */
    @NotNull
    String getEndtime();

    /**
     * Gets the start time.
     *
     * @return start time of period
     */
    @NotNull
    String getStarttime();

    /**
     * Gets the RT/setpoint value.
     *
     * @return the RT/setpoint value
     */
    @NotNull
    double getValue();

}
