/*
 * Configuration feature holding a double frost protection temperature, read and written through a
 * getter and setter, with no unit or range declared here.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureFrostProtectionTemperature extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return temperature
	 */
	@NotNull
	double getFrostProtectionTemperature();

	/**
	 * Setter.
	 * 
	 * @param temperature temperature
	 */
	void setFrostProtectionTemperature(double temperature);

}
