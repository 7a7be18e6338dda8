/*
 * Auth request that adds a required auth token to the device ID it inherits.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.auth;

import javax.validation.constraints.NotNull;

public interface IConfirmAuthTokenRequest extends IAuthRequest {

    @NotNull
    String getAuthToken();

}
