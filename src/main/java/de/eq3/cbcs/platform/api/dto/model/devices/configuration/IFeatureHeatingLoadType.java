package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Configuration feature for the heating load type, either load balancing or load collection.
 */
public interface IFeatureHeatingLoadType extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	HeatingLoadType getHeatingLoadType();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setHeatingLoadType(HeatingLoadType value);

	/**
	 * Enum for the HeatingLoadType.
	 *
	 */
	public enum HeatingLoadType {

		LOAD_BALANCING,

		LOAD_COLLECTION;

	}

}
