/*
 * Request contract that carries one required token string for FCM registration.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.client;

import javax.validation.constraints.NotNull;

public interface IFCMRegistryRequest {

    @NotNull
    String getToken();

}
