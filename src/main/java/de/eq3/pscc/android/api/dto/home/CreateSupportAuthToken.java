/*
 * Request to create a support auth token, carrying how long the token should stay valid.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.ICreateSupportAuthTokenRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Allows to create a support auth token
 */
public class CreateSupportAuthToken implements CallbackMarker, ICreateSupportAuthTokenRequest {

    /**
     * A duration in milliseconds held as a long; for example, one hour is 3600000.
     */
    private final long validityMillis;

    public CreateSupportAuthToken(final long validityMillis) {
        this.validityMillis = validityMillis;
    }

    @Override
    public long getValidityMillis() {
        return validityMillis;
    }

}
