package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import javax.validation.constraints.NotNull;

/**
 * Adds the trigger angle, as a whole-number int, to the acceleration sensor mode feature.
 */
public interface IFeatureAccelerationSensorTriggerAngle extends IFeatureAccelerationSensorMode {

	/**
	 * Getter for value.
	 */
	@NotNull
	int getAccelerationSensorTriggerAngle();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setAccelerationSensorTriggerAngle(int value);

}
