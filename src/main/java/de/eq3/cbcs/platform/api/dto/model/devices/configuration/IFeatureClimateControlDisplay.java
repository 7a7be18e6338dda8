package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Full display choice. Of the two display enums, only this one offers ACTUAL_HUMIDITY.
 */
public interface IFeatureClimateControlDisplay extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	ClimateControlDisplay getDisplay();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setDisplay(ClimateControlDisplay value);

	/**
	 * Enum for the ClimateControlDisplay.
	 */
	public enum ClimateControlDisplay {

		SETPOINT,

		ACTUAL,

		ACTUAL_HUMIDITY;

	}

}
