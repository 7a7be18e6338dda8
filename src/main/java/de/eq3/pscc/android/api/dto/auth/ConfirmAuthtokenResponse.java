package de.eq3.pscc.android.api.dto.auth;

import de.eq3.cbcs.platform.api.dto.rest.common.auth.IConfirmAuthTokenResponse;

/**
 * Mutable holder filled through the setter. The client id stays null until it is set.
 */
public class ConfirmAuthtokenResponse implements IConfirmAuthTokenResponse {

    private String clientId;

    @Override
    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
