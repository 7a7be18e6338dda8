/*
 * Configuration feature holding the impulse duration as a double, read and written through a
 * getter and setter, with no unit declared here.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureImpulseDuration extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return ImpulseDuration
	 */
	@NotNull
	double getImpulseDuration();

	/**
	 * Setter.
	 * 
	 * @param impulseDuration
	 *            ImpulseDuration
	 */
	void setImpulseDuration(double impulseDuration);

}
