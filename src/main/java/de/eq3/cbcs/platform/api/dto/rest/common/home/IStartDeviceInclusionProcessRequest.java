package de.eq3.cbcs.platform.api.dto.rest.common.home;

/**
 * Starts the inclusion of new devices into the home.
 */
public interface IStartDeviceInclusionProcessRequest {

}
