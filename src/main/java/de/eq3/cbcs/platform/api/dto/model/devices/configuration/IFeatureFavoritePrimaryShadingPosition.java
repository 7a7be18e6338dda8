package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

public interface IFeatureFavoritePrimaryShadingPosition extends IConfigurationFeature {

	/**
	 * Value primary shading position
	 * 
	 * @return Value for primary shading position
	 */
	double getFavoritePrimaryShadingPosition();

	/**
	 * Value for primary shading position
	 * 
	 * @param value
	 *            primary shading position
	 */
	void setFavoritePrimaryShadingPosition(double value);

}
