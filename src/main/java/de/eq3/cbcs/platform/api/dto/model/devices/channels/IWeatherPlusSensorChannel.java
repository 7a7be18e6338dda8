package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureRainCounter;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;

/**
 * Interface definition for the weather plus sensor channel. 
 *
 */
public interface IWeatherPlusSensorChannel  extends IWeatherSensorChannel,
IFeatureRain, 
IFeatureRainCounter {
}
