package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which delivers a typical particulate size value (particulate matter).
 */
public interface IFeatureParticulateTypicalSize extends IStateFeature {

	/**
	 * Returns the feature value.
	 */
	Double getParticulateTypicalSize();
}
