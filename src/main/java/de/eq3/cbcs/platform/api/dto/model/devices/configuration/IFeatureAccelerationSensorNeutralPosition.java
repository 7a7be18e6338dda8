/*
 * Extends the acceleration sensor mode feature with a neutral position chosen from a two-value
 * enum, read and written through a getter and setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import javax.validation.constraints.NotNull;

public interface IFeatureAccelerationSensorNeutralPosition extends IFeatureAccelerationSensorMode {

	/**
	 * Getter for value.
	 */
	@NotNull
	AccelerationSensorNeutralPosition getAccelerationSensorNeutralPosition();

	/**
	 * Setter for value.
	 * 
	 * @param accelerationSensorNeutralPosition
	 */
	void setAccelerationSensorNeutralPosition(AccelerationSensorNeutralPosition accelerationSensorNeutralPosition);

	/**
	 * Enum for the AccelerationSensorNeutralPosition.
	 *
	 */
	public enum AccelerationSensorNeutralPosition {

		/**
		 * Ordinal 0; VERTICAL is ordinal 1.
		 */
		HORIZONTAL,

		VERTICAL;

	}

}
