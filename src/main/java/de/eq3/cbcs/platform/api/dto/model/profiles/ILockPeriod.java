package de.eq3.cbcs.platform.api.dto.model.profiles;

/**
 * Interface for lock profile periods {@link ProfileType#LOCK}.
 * Lock profile periods define a list of hours, minutes and week days.
 */
public interface ILockPeriod extends IBasePeriod {

}
