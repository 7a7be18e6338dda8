package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureVaporAmount;

/**
 * Interface definition for the wall mounted thermostat without display channel.
 *
 */
public interface IWallMountedThermostatWithoutDisplayChannel extends IBaseWallMountedThermostatChannel,
IFeatureClimate, 
IFeatureVaporAmount{

}
