package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Base for the acceleration sensor features. The event filter period, neutral position,
 * sensitivity and trigger angle interfaces all extend it and inherit the mode.
 */
public interface IFeatureAccelerationSensorMode extends IConfigurationFeature {

	/**
	 * Getter for value.
	 * 
	 * @return the current AccelerationSensorMode
	 */
	@NotNull
	AccelerationSensorMode getAccelerationSensorMode();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 *            the new AccelerationSensorMode to set
	 */
	void setAccelerationSensorMode(AccelerationSensorMode value);

	/**
	 * Enum for the AccelerationSensorMode.
	 *
	 */
	public enum AccelerationSensorMode {

		ANY_MOTION,

		FLAT_DECT,

		TILT;

	}
}
