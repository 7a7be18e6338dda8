package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * It defines how many failed teach-in attempts of wrong devices were sent before permanent blocking for teaching-in new devices.
 * 
 *
 */
public interface IFeatureDeviceBlockingPermanent extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return Failed teach-in attempts for permanent blocking
	 */
	@NotNull
	int getBlockingPermanentAttempts();

	/**
	 * Setter.
	 * 
	 * @param blockingPermanentAttempts
	 *            The failed teach-in attempts causing permanent blocking
	 */
	void setBlockingPermanentAttempts(int blockingPermanentAttempts);

}
