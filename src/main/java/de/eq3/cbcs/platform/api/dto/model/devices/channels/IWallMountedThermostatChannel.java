package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureVaporAmount;

/**
 * Interface definition for the wall mounted thermostat channel. 
 *
 */
public interface IWallMountedThermostatChannel extends IBaseWallMountedThermostatChannel,
IFeatureClimateControlDisplay, 
IFeatureClimate, 
IFeatureVaporAmount {


}
