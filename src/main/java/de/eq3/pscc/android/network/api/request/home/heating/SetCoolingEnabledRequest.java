/*
 * Packages the home-level cooling-enabled setting as a Volley POST request with a
 * SetCoolingEnabled body and a Void reply.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.SetCoolingEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetCoolingEnabled body to /hmip/home/heating/setCoolingEnabled.
 */
public class SetCoolingEnabledRequest extends AuthtokenHeaderRequest<SetCoolingEnabled, Void> {

    /**
     * Separate from SetCoolingRequest in this package: the two use different paths and body types,
     * so picking the wrong class sends a different call.
     */
    public SetCoolingEnabledRequest(String accessPointId, SetCoolingEnabled body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/setCoolingEnabled", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
