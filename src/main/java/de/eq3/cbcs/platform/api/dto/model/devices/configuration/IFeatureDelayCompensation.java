package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureDelayCompensation extends IConfigurationFeature {

	/**
	 * Delay compensation value named AUTO. Compare getDelayCompensationValue() against this
	 * constant rather than repeating 12.7.
	 */
	public static final double AUTO = 12.7;

	/**
	 * Getter for delayCompensationValue.
	 * 
	 * @return Value for the compensation delay
	 */
	@NotNull
	double getDelayCompensationValue();

	/**
	 * Tells whether the device supports delay compensation at all. It has no setter.
	 */
	@NotNull
	boolean isSupportingDelayCompensation();

	/**
	 * Setter for delayCompensation.
	 * 
	 * @param value
	 * 
	 */
	void setDelayCompensationValue(double value);

}
