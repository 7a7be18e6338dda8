package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Configuration feature that tells whether the alarm contact is a window/door contact or a passive
 * glass breakage detector.
 */
public interface IFeatureAlarmContactType extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	AlarmContactType getAlarmContactType();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setAlarmContactType(AlarmContactType value);

	/**
	 * Enum for the AlarmContactType.
	 *
	 */
	public enum AlarmContactType {

		WINDOW_DOOR_CONTACT,

		PASSIVE_GLASS_BREAKAGE_DETECTOR;

	}

}
