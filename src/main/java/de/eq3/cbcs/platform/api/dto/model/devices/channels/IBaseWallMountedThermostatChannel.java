/*
 * Functional channel with temperature offset, actual temperature and set point temperature
 * features. It shares its full supertype list with IAnalogRoomControlChannel, but neither
 * interface extends the other.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureTemperatureOffset;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureActualTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSetPointTemperature;

public interface IBaseWallMountedThermostatChannel
        extends IFunctionalChannel, IFeatureTemperatureOffset, IFeatureActualTemperature, IFeatureSetPointTemperature {}
