package de.eq3.cbcs.platform.api.dto.model.profiles;

/**
 * DTO for lock profiles {@link ProfileType#LOCK}.
 * Lock profiles define information for different days of the week.
 *
 * @param <SP> period type, see {@link ILockPeriod}.
 */
public interface ILockProfile<SP extends ILockPeriod> extends IBaseSwitchingProfile<SP> {

}
