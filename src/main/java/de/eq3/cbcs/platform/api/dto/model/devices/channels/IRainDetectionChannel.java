/*
 * Rain detection channel combining the base channel with rain state and rain sensor sensitivity
 * configuration.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureRainSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;

public interface IRainDetectionChannel extends IFunctionalChannel, IFeatureRain, IFeatureRainSensorSensitivity {

}
