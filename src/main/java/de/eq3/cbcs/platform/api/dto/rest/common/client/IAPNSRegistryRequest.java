/*
 * Request contract that carries one required client token string for APNS registration.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.client;

import javax.validation.constraints.NotNull;

public interface IAPNSRegistryRequest {

    @NotNull
    String getClientToken();

}
