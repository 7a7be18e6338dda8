/*
 * Temperature sensor channel with two external temperature state features and an external delta
 * state feature; it declares no members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureTemperatureExternalDelta;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureTemperatureExternalOne;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureTemperatureExternalTwo;

public interface ITemperatureSensorTwoExternalDeltaChannel extends IFunctionalChannel, IFeatureTemperatureExternalOne,
		IFeatureTemperatureExternalTwo, IFeatureTemperatureExternalDelta {

}
