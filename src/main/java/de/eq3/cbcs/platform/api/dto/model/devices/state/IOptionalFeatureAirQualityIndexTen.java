package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Optional StateFeature which delivers the air quality index for 10 µm particulates.
 */
public interface IOptionalFeatureAirQualityIndexTen extends IStateFeature, IOptionalFeature {

	/**
	 * Returns the feature value.
	 */
	Double getAirQualityIndexTen();
}
