package de.eq3.cbcs.platform.api.dto.model.profiles;

/**
 * DTO for shutter profiles.
 * Shutter profiles define information for different days of the week.
 *
 * @param <SP> shutter profile period type, see {@link IShutterPeriod}
 */
public interface IShutterProfile<SP extends IShutterPeriod> extends IBaseSwitchingProfile<SP> {

}
