package de.eq3.cbcs.platform.api.dto.model.profiles;

/**
 * DTO for access authorization profile period.
 * Access authorization profiles define authorization periods on week days like Monday or Tuesday.
 */
public interface IAccessAuthorizationPeriod extends ITimespanPeriod {

}
