/*
 * Read-only configuration feature: a boolean getter reports whether an action code is configured,
 * with no setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureActionCode extends IConfigurationFeature {

	/**
	 * Getter for value.
	 */
	@NotNull
	boolean isActionCodeConfigured();

	
}
