/*
 * Wraps the security zone activation delay setting as a Volley POST request typed with
 * SetZoneActivationDelay and Void.
 */
package de.eq3.pscc.android.network.api.request.home.security;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.security.SetZoneActivationDelay;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetZoneActivationDelay body to /hmip/home/security/setZoneActivationDelay.
 */
public class SetZoneActivationDelayRequest extends AuthtokenHeaderRequest<SetZoneActivationDelay, Void> {

    /**
     * The delay value stays inside the body; no unit conversion or bounds check happens between
     * the caller and AuthtokenHeaderRequest.
     */
    public SetZoneActivationDelayRequest(String accessPointId, SetZoneActivationDelay body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/security/setZoneActivationDelay", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
