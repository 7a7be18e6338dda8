package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which delivers a PM2.5 value (particulate matter).
 */
public interface IFeatureParticulateMassConcentrationTwoPointFive extends IStateFeature {

	/**
	 * Returns the feature value.
	 */
	Double getParticulateMassConcentrationTwoPointFive();
}
