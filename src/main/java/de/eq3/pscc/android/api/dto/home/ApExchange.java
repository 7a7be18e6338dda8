/*
 * Request to exchange the access point, carrying only the target SGTIN string, which is fixed at
 * construction and returned by the getter.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.IRequestApExchangeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Requests an access point exchange
 */
public class ApExchange implements CallbackMarker, IRequestApExchangeRequest {

    private final String targetSgtin;

    public ApExchange(final String targetSgtin) {
        this.targetSgtin = targetSgtin;
    }

    @Override
    public String getTargetSgtin() {
        return targetSgtin;
    }

}
