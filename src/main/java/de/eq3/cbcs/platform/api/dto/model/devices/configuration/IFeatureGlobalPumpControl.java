package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Boolean feature. Its getter is isGlobalPumpControl, without the Enabled suffix used by similar
 * features.
 */
public interface IFeatureGlobalPumpControl extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return true if GlobalPumpControl is enabled, otherwise false
	 */
	@NotNull
	boolean isGlobalPumpControl();

	/**
	 * Setter.
	 * 
	 * @param globalPumpControl enabled
	 */
	void setGlobalPumpControl(boolean globalPumpControl);

}
