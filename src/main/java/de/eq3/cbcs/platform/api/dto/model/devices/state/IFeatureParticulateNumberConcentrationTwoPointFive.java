package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which delivers a particulate number concentration for particles up to 2.5 µm.
 */
public interface IFeatureParticulateNumberConcentrationTwoPointFive extends IStateFeature {

	/**
	 * Returns the feature value.
	 */
	Double getParticulateNumberConcentrationTwoPointFive();
}
