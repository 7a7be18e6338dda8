package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which delivers a particulate number concentration value for particles up to 10 µm.
 */
public interface IFeatureParticulateNumberConcentrationTen extends IStateFeature {

	/**
	 * Returns the feature value.
	 */
	Double getParticulateNumberConcentrationTen();
}
