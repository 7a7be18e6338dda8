/*
 * Configuration feature holding an int event delay through a getter and setter; the interface
 * declares no unit or range for it.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureEventDelay extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return EventDelay
	 */
	@NotNull
	int getEventDelay();

	/**
	 * Setter.
	 * 
	 * @param eventDelay
	 *            EventDelay
	 */
	void setEventDelay(int eventDelay);

}
