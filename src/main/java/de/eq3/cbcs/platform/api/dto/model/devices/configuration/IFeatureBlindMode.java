package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Boolean feature. With the is-prefixed getter, bean-style tooling sees the property as
 * blindModeActive.
 */
public interface IFeatureBlindMode extends IConfigurationFeature {

	/**
	 * Getter for value.
	 * 
	 * @return true if BlindMode is active, otherwise false
	 */
	@NotNull
	boolean isBlindModeActive();

	/**
	 * Setter for value.
	 * 
	 * @param blindMode whether BlindMode should be active
	 */
	void setBlindModeActive(boolean blindMode);

}
