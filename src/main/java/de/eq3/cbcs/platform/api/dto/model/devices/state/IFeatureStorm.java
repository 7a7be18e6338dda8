package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature contains information about a storm.
 */
public interface IFeatureStorm extends IStateFeature {

	/**
	 * This is a boxed Boolean; check for null before unboxing to avoid an exception.
	 */
	Boolean isStorm();
}
