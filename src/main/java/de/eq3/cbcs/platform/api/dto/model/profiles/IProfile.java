package de.eq3.cbcs.platform.api.dto.model.profiles;

import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * DTO for profiles {@link ProfileType#HEATING_COOLING}.
 * Thermostat profiles define information for different days of the week.
 *
 * @param <PD> day profile type, see {@link IProfileDay}.
 */
public interface IProfile<PD extends IProfileDay<? extends IPeriod>> extends IBaseProfile {

    /**
     * Gets the profile days.
     * Each {@link Weekday}-key day stores a profile days object, which references minute-based RT and Setpoint profiles.
     *
     * @return a {@link Map} of {@link Weekday}s mapped to profile days.
     */
    @NotNull
    Map<Weekday, PD> getProfileDays();

}
