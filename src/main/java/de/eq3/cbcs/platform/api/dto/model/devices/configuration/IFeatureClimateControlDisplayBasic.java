package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Uses the same getDisplay/setDisplay names as IFeatureClimateControlDisplay with a different enum
 * type, so one class cannot implement both interfaces.
 */
public interface IFeatureClimateControlDisplayBasic extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	ClimateControlDisplayBasic getDisplay();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setDisplay(ClimateControlDisplayBasic value);

	/**
	 * Enum for the ClimateControlDisplayBasic.
	 */
	public enum ClimateControlDisplayBasic {

		SETPOINT,

		ACTUAL,

	}

}
