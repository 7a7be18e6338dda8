package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which delivers an external temperature value.
 */
public interface IFeatureTemperatureExternalOne extends IStateFeature {

	/**
	 * This is the base of the external-temperature chain; Two and Delta extend this interface.
	 */
	Double getTemperatureExternalOne();
}
