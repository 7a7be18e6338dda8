/*
 * Response contract that exposes a single required client ID string.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.auth;

import javax.validation.constraints.NotNull;

public interface IConfirmAuthTokenResponse {

    @NotNull
    String getClientId();

}
