package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Optional StateFeature which delivers a PM1 value (particulate matter).
 */
public interface IOptionalFeatureParticulateMassConcentrationOne extends IStateFeature, IOptionalFeature {

	/**
	 * Returns the feature value.
	 */
	Double getParticulateMassConcentrationOne();
}
