package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Configuration feature that chooses between no alarm, a silent alarm and a full alarm.
 */
public interface IFeatureGenericAlarmSignal extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	GenericAlarmSignal getGenericAlarmSignal();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setGenericAlarmSignal(GenericAlarmSignal value);

	/**
	 * Enum for the GenericAlarmSignal.
	 *
	 */
	public enum GenericAlarmSignal {
		
		NO_ALARM,

		SILENT_ALARM,

		FULL_ALARM;

	}

}
