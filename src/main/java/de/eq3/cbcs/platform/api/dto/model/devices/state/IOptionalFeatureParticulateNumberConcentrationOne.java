package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Optional StateFeature which delivers a particulate number concentration value for particles up to 1 µm.
 */
public interface IOptionalFeatureParticulateNumberConcentrationOne extends IStateFeature, IOptionalFeature {

	/**
	 * Returns the feature value.
	 */
	Double getParticulateNumberConcentrationOne();
}
