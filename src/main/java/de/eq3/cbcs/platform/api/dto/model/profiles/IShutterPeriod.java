package de.eq3.cbcs.platform.api.dto.model.profiles;

import javax.validation.constraints.NotNull;

/**
 * Interface for shutter profile periods (for shutter devices).
 */
public interface IShutterPeriod extends IBaseAstroPeriod {

    /**
     * Gets the shutter level of this period.
     *
     * @return the shutter level of this period.
     */
    @NotNull
    double getShutterLevel();

    /**
     * Get the slats level of this period.
     *
     * @return the slats level of this period.
     */
    @NotNull
    double getSlatsLevel();

}
