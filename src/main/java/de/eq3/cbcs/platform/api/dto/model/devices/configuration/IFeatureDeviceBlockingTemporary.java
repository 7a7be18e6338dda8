package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * It defines how many temporary failed teach-in attempts of wrong devices were sent before temporary blocking for new teach-in actions.
 * 
 *
 */
public interface IFeatureDeviceBlockingTemporary extends IConfigurationFeature {

	/**
	 * Getter.
	 * 
	 * @return Failed attempts before temporary blocking
	 */
	@NotNull
	int getBlockingTemporaryAttempts();

	/**
	 * Setter.
	 * 
	 * @param blockingTemporaryAttempts
	 *            The failed teach-in attempts causing temporary blocking
	 */
	void setBlockingTemporaryAttempts(int blockingTemporaryAttempts);

}
