/*
 * Base client request that exposes a required client ID, which the other client requests here
 * inherit.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.client;

import javax.validation.constraints.NotNull;

public interface IClientRequest {

    @NotNull
    String getClientId();

}
