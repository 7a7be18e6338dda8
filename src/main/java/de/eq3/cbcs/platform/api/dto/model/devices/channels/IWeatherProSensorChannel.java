package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindDirection;

/**
 * Interface definition for the weather pro sensor channel. 
 *
 */
public interface IWeatherProSensorChannel extends IWeatherPlusSensorChannel, 
IFeatureWindDirection {

}
