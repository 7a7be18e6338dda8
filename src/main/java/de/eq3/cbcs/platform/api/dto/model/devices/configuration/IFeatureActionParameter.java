package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Configuration feature that selects the action parameter. NOT_CUSTOMISABLE stands apart from the
 * two security protection modes.
 */
public interface IFeatureActionParameter extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	ActionParameter getActionParameter();

	/**
	 * Setter for value.
	 * 
	 * @param value
	 */
	void setActionParameter(ActionParameter value);

	/**
	 * Enum for the ActionParameter.
	 *
	 */
	public enum ActionParameter {

		NOT_CUSTOMISABLE(0),

		SECURITY_EXTERNAL_PROTECTION_MODE(1),

		SECURITY_INTERNAL_PROTECTION_MODE(1);

		/**
		 * @param i
		 */
		private ActionParameter(int i) {

		}

	}

}
