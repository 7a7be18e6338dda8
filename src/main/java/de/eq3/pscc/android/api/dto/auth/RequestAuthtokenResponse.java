/*
 * Mutable holder for one auth token, implementing IRequestAuthTokenResponse; the token stays null
 * until setAuthToken is called.
 */
package de.eq3.pscc.android.api.dto.auth;

import de.eq3.cbcs.platform.api.dto.rest.common.auth.IRequestAuthTokenResponse;

public class RequestAuthtokenResponse implements IRequestAuthTokenResponse {

    private String authToken;

    @Override
    public String getAuthToken() {
        return this.authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
