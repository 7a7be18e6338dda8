/*
 * Extends the acceleration sensor mode feature with a sensitivity chosen from six enum constants,
 * read and written through a getter and setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import javax.validation.constraints.NotNull;

public interface IFeatureAccelerationSensorSensitivity extends IFeatureAccelerationSensorMode {

	/**
	 * Getter for value.
	 */
	@NotNull
	AccelerationSensorSensitivity getAccelerationSensorSensitivity();

	/**
	 * Setter for value.
	 * 
	 * @param accelerationSensorSensitivity
	 */
	void setAccelerationSensorSensitivity(AccelerationSensorSensitivity accelerationSensorSensitivity);

	/**
	 * Enum for the AccelerationSensorSensitivity.
	 *
	 */
	public enum AccelerationSensorSensitivity {

		/**
		 * Declaration order fixes ordinals 0 to 5, from this constant to the last.
		 */
		SENSOR_RANGE_16G,

		SENSOR_RANGE_8G,

		SENSOR_RANGE_4G,

		SENSOR_RANGE_2G,

		SENSOR_RANGE_2G_PLUS_SENS,

		SENSOR_RANGE_2G_2PLUS_SENSE;

	}
}
