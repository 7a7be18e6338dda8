/*
 * Heating thermostat channel contract combining the base channel with the temperature offset
 * configuration feature and the set point temperature, valve position, valve state and valve
 * actual temperature state features; it declares no members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureTemperatureOffset;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureValveState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSetPointTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureValveActualTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureValvePosition;

public interface IHeatingThermostatChannel extends IFunctionalChannel, IFeatureTemperatureOffset, IFeatureValvePosition,
		IFeatureSetPointTemperature, IFeatureValveState, IFeatureValveActualTemperature {

}
