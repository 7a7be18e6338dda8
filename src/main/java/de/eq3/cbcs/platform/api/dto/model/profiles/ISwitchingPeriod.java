package de.eq3.cbcs.platform.api.dto.model.profiles;

import javax.validation.constraints.NotNull;

/**
 * Interface for switching profile periods (for switching and dimming devices).
 */
public interface ISwitchingPeriod extends IBaseAstroPeriod {

    /**
     * Gets the dim level for this period.
     *
     * @return the dim level for this period.
     */
    @NotNull
    double getDimLevel();

    /**
     * Gets the ramp time for this period.
     *
     * @return the ramp time for this period.
     */
    @NotNull
    double getRampTime();

}
