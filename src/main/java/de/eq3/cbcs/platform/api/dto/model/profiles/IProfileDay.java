package de.eq3.cbcs.platform.api.dto.model.profiles;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * Interface for heat profile of a specific day.
 */
public interface IProfileDay<P extends IPeriod> {

    /**
     * Gets the base value to start with when creating the profile for this day.
     *
     * @return Base value of this day.
     */
    @NotNull
    double getBaseValue();

    /**
     * Gets the periods.
     *
     * @return Periods of this day.
     */
    @NotNull
    List<P> getPeriods();

}
