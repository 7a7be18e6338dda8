package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature contains information about sunshine.
 */
public interface IFeatureSunshine extends IStateFeature {

	/**
	 * This is a boxed Boolean; null is possible and is not the same as false.
	 */
	Boolean isSunshine();
}
