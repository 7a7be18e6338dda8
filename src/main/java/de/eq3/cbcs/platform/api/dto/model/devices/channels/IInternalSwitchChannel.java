/*
 * Internal switch channel built only from inherited contracts: the base channel plus four
 * configuration features for internal switch output, valve protection, heating valve type and
 * frost protection temperature.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFrostProtectionTemperature;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInternalSwitchOutput;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureValveProtection;

public interface IInternalSwitchChannel extends IFunctionalChannel, IFeatureInternalSwitchOutput,
		IFeatureValveProtection, IFeatureHeatingValveType, IFeatureFrostProtectionTemperature {

}
