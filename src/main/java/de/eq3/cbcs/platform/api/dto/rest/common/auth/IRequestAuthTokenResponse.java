/*
 * Response contract that exposes a single required auth token string.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.auth;

import javax.validation.constraints.NotNull;

public interface IRequestAuthTokenResponse {

    @NotNull
    String getAuthToken();

}
