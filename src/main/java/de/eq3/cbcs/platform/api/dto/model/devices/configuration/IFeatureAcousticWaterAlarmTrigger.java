package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * One enum type serves two independent settings, the acoustic signal trigger and the siren
 * trigger, each with its own getter and setter.
 */
public interface IFeatureAcousticWaterAlarmTrigger extends IConfigurationFeature {

	/**
	 * Getter for value.
	 * 
	 * @return Type alarm trigger for acoustic alarm signal
	 */
	@NotNull
	AcousticWaterAlarmTrigger getAcousticWaterAlarmTrigger();

	/**
	 * Getter for value.
	 * 
	 * @return Type alarm trigger for siren
	 */
	@NotNull
	AcousticWaterAlarmTrigger getSirenWaterAlarmTrigger();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setAcousticWaterAlarmTrigger(AcousticWaterAlarmTrigger value);

	/**
	 * Setter for value.
	 *
	 * @param value
	 */
	void setSirenWaterAlarmTrigger(AcousticWaterAlarmTrigger value);

	/**
	 * Enum for the AcousticWaterAlarmTrigger.
	 *
	 */
	public enum AcousticWaterAlarmTrigger {

		/**
		 * No alarm for that trigger. The other three select moisture, water, or both.
		 */
		NO_ALARM,

		MOISTURE_DETECTION,

		WATER_DETECTION,

		WATER_MOISTURE_DETECTION;

	}

}
