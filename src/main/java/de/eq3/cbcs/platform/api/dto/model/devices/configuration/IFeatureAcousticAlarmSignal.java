/*
 * Configuration feature holding one acoustic alarm signal, chosen from a ten-constant enum and
 * exchanged through a getter and a setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureAcousticAlarmSignal extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	AcousticAlarmSignal getAcousticAlarmSignal();

	/**
	 * Setter for value.
	 * 
	 * @param acousticAlarmSignal
	 */
	void setAcousticAlarmSignal(AcousticAlarmSignal acousticAlarmSignal);

	/**
	 * Enum for the AcousticAlarmSignal.
	 *
	 */
	public enum AcousticAlarmSignal {

		/**
		 * Ordinal 0; the other nine constants follow in declared order, so inserting or reordering
		 * constants shifts every later ordinal.
		 */
		DISABLE_ACOUSTIC_SIGNAL,

		FREQUENCY_RISING,

		FREQUENCY_FALLING,

		FREQUENCY_RISING_AND_FALLING,

		FREQUENCY_ALTERNATING_LOW_HIGH,

		FREQUENCY_ALTERNATING_LOW_MID_HIGH,

		FREQUENCY_HIGHON_OFF,

		FREQUENCY_HIGHON_LONGOFF,

		FREQUENCY_LOWON_OFF_HIGHON_OFF,

		FREQUENCY_LOWON_LONGOFF_HIGHON_LONGOFF;

	}

}
