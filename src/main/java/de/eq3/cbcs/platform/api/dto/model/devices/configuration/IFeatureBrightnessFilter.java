/*
 * Configuration feature holding an int count of brightness measurements, exposed through a getter
 * and setter; the interface declares no range for it.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureBrightnessFilter extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	int getNumberOfBrightnessMeasurements();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setNumberOfBrightnessMeasurements(int value);

}
