package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Shares constant names with ContactType and BinaryBehaviorType but is a separate enum, so values
 * have to be mapped by name.
 */
public interface IFeatureHeatingValveType extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	HeatingValveType getHeatingValveType();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setHeatingValveType(HeatingValveType value);

	/**
	 * Enum for the HeatingValveType.
	 *
	 */
	public enum HeatingValveType {

		NORMALLY_CLOSE,

		NORMALLY_OPEN;

	}

}
