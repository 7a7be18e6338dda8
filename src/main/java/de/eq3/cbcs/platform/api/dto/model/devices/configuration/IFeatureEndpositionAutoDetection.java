package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Only the enabled flag has a setter. Whether the installed device supports the feature is
 * read-only.
 */
public interface IFeatureEndpositionAutoDetection extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return true if EndpositionAutoDetection is enabled, otherwise false
	 */
	@NotNull
	boolean isEndpositionAutoDetectionEnabled();

	/**
	 * Getter.
	 * 
	 * @return true if the feature is supported at all by installed device, otherwise false
	 */
	@NotNull
	boolean isSupportingEndpositionAutoDetection();

	/**
	 * Setter.
	 * 
	 * @param autoDetection enabled
	 */
	void setEndpositionAutoDetectionEnabled(boolean autoDetection);

}
