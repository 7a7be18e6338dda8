package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Configuration feature for the contact's resting state. It shares constant names with
 * BinaryBehaviorType and HeatingValveType but is a separate enum type.
 */
public interface IFeatureContactType extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	ContactType getContactType();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setContactType(ContactType value);

	/**
	 * Enum for the ContactType.
	 */
	public enum ContactType {

		NORMALLY_CLOSE,

		NORMALLY_OPEN;

	}

}
