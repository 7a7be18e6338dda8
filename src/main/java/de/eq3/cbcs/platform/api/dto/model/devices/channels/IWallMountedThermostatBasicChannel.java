package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic;

/**
 * Interface definition for the wall mounted thermostat basic channel. 
 *
 */
public interface IWallMountedThermostatBasicChannel extends IBaseWallMountedThermostatChannel, 
IFeatureClimateControlDisplayBasic {

}
