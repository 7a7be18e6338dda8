package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

public interface IFeatureIlluminationThresholdSunshine extends IConfigurationFeature {

	/**
	 * Threshold for sunshine illumination
	 * 
	 * @return Value for sunshine illumination threshold
	 */
	double getIlluminationThresholdSunshine();

	/**
	 * Threshold for sunshine illumination
	 * 
	 * @param value
	 *            sunshine illumination threshold
	 */
	void setIlluminationThresholdSunshine(double value);

}
