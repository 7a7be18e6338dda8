package de.eq3.cbcs.platform.api.dto.model.profiles;

/**
 * DTO for switching profiles {@link ProfileType#SWITCHING}.
 * Switching profiles define information for different days of the week.
 *
 * @param <SP> period type, see {@link ISwitchingPeriod}.
 */
public interface ISwitchingProfile<SP extends ISwitchingPeriod> extends IBaseSwitchingProfile<SP> {

}
