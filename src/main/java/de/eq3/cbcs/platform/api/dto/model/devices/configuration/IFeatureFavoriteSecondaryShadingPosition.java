package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

/**
 * Extends the primary position feature, so implementers carry both the primary and the secondary
 * favorite positions.
 */
public interface IFeatureFavoriteSecondaryShadingPosition extends IFeatureFavoritePrimaryShadingPosition {

	/**
	 * Value secondary shading position
	 * 
	 * @return Value for secondary shading position
	 */
	double getFavoriteSecondaryShadingPosition();

	/**
	 * Value for secondary shading position
	 * 
	 * @param value
	 *            secondary shading position
	 */
	void setFavoriteSecondaryShadingPosition(double value);

}
