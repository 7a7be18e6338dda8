package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Boolean feature for whether the internal switch output is enabled. The getter and setter share
 * the property internalSwitchOutputEnabled.
 */
public interface IFeatureInternalSwitchOutput extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return true if InternalSwitchOutput is enabled, otherwise false
	 */
	@NotNull
	boolean isInternalSwitchOutputEnabled();

	/**
	 * Setter.
	 * 
	 * @param internalSwitchOutput enabled
	 */
	void setInternalSwitchOutputEnabled(boolean internalSwitchOutput);

}
