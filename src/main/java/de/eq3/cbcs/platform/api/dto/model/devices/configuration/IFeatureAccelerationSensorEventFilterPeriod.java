/*
 * Adds a double-valued event filter period to the acceleration sensor mode feature, so
 * implementers carry both the mode and this period.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import javax.validation.constraints.NotNull;

public interface IFeatureAccelerationSensorEventFilterPeriod extends IFeatureAccelerationSensorMode {

	/**
	 * Getter for value.
	 */
	@NotNull
	double getAccelerationSensorEventFilterPeriod();

	/**
	 * Setter for value.
	 * 
	 * @param accelerationSensorEventFilterPeriod
	 */
	void setAccelerationSensorEventFilterPeriod(double accelerationSensorEventFilterPeriod);

}
