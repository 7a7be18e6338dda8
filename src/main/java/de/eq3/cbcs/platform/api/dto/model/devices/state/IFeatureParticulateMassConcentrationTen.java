package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which delivers a PM10 value (particulate matter).
 */
public interface IFeatureParticulateMassConcentrationTen extends IStateFeature {

	/**
	 * Returns the feature value.
	 */
	Double getParticulateMassConcentrationTen();
}
