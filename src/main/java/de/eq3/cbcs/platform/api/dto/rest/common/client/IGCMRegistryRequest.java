/*
 * Request contract that carries one required registration ID string.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.client;

import javax.validation.constraints.NotNull;

public interface IGCMRegistryRequest {

    @NotNull
    String getRegistrationId();

}
