/*
 * Carries one token for IFCMRegistryRequest and CallbackMarker; the field is not final yet has no
 * setter, so it keeps its constructor value.
 */
package de.eq3.pscc.android.api.dto.client;

import de.eq3.cbcs.platform.api.dto.rest.common.client.IFCMRegistryRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class FCMRegistry implements CallbackMarker, IFCMRegistryRequest {

    private String token;

    public FCMRegistry(String token) {
        this.token = token;
    }

    @Override
    public String getToken() {
        return token;
    }

}
