/*
 * Configuration feature holding a double cooling emergency value through a getter and setter; the
 * interface states no unit or range.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureCoolingEmergencyValue extends IConfigurationFeature {

	/**
	 * Getter
	 */
	@NotNull
	double getCoolingEmergencyValue();

	/**
	 * Setter
	 * 
	 * @param value
	 */
	void setCoolingEmergencyValue(double value);

}
