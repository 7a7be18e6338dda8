package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Optional StateFeature which delivers an average value for a particulate mass concentration value for particles up
 * to 10 µm.
 */
public interface IOptionalFeatureParticulateMassConcentrationTenAverage extends IStateFeature, IOptionalFeature {

	/**
	 * Returns the feature value.
	 */
	Double getParticulateMassConcentrationTenAverage();
}
