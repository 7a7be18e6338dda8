package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Configuration feature that holds the change-over delay as a double, so fractional values are
 * possible.
 */
public interface IFeatureChangeOverDelay extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	double getChangeOverDelay();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setChangeOverDelay(double value);

}
