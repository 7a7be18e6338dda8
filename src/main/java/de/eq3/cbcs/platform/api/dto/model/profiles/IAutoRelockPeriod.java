package de.eq3.cbcs.platform.api.dto.model.profiles;

/**
 * Empty placeholder marker interface for auto relock profile periods.
 * Auto relock profile periods define a list of hours and minutes (but no seconds).
 */
public interface IAutoRelockPeriod extends ITimespanPeriod {

}
