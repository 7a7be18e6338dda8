/*
 * Functional channel that combines temperature offset configuration with actual and set point
 * temperature state. It extends exactly the same four types as IBaseWallMountedThermostatChannel,
 * yet it is a separate type.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureTemperatureOffset;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureActualTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSetPointTemperature;

public interface IAnalogRoomControlChannel
        extends IFunctionalChannel, IFeatureTemperatureOffset, IFeatureActualTemperature, IFeatureSetPointTemperature {}
