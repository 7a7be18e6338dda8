package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Configuration feature for how long or how often the acoustic alarm sounds.
 */
public interface IFeatureAcousticAlarmTiming extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	AcousticAlarmTiming getAcousticAlarmTiming();

	/**
	 * Setter for value.
	 * 
	 * @param acousticAlarmTiming
	 */
	void setAcousticAlarmTiming(AcousticAlarmTiming acousticAlarmTiming);

	/**
	 * Enum for the AcousticAlarmTiming.
	 *
	 */
	public enum AcousticAlarmTiming {

		/**
		 * Sounds with no time limit, unlike the fixed durations and the once-per-minute repeat
		 * below.
		 */
		PERMANENT,

		THREE_MINUTES,

		SIX_MINUTES,

		ONCE_PER_MINUTE;

	}

}
