/*
 * Read-only contract that describes the calling client by its API version, application, device,
 * operating system and language, with all eight getters marked required for Bean Validation.
 */
package de.eq3.cbcs.platform.api.dto.model.client;

import javax.validation.constraints.NotNull;

public interface IClientCharacteristics {
	
	@NotNull String getApiVersion();
	@NotNull String getApplicationIdentifier();
	@NotNull String getApplicationVersion();
	@NotNull String getDeviceType();
	@NotNull String getDeviceManufacturer();
	@NotNull String getOsVersion();
	@NotNull String getOsType();
	@NotNull String getLanguage();

}
