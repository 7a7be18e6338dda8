package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which represents the unreach state of the device.
 */
public interface IFeatureUnreach extends IStateFeature {

	/**
	 * This is a boxed Boolean; null is possible and differs from false.
	 */
	Boolean isUnreach();
}
