/*
 * Packages a zones activation change as a Volley POST request and, unlike the other
 * AuthtokenHeaderRequest subclasses here, turns the reply into a SetZonesActivationResponse for
 * the listener.
 */
package de.eq3.pscc.android.network.api.request.home.security;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.security.SetZonesActivation;
import de.eq3.pscc.android.api.dto.home.security.SetZonesActivationResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetZonesActivation body to /hmip/home/security/setExtendedZonesActivation. The answer is
 * a SetZonesActivationResponse.
 */
public class SetZonesActivationRequest extends AuthtokenHeaderRequest<SetZonesActivation, SetZonesActivationResponse> {

    /**
     * The listener type and the converter class both name SetZonesActivationResponse and change
     * together if the reply type changes; the path used is setExtendedZonesActivation.
     */
    public SetZonesActivationRequest(String accessPointId, SetZonesActivation body, Listener<SetZonesActivationResponse> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/security/setExtendedZonesActivation", accessPointId, body, listener, new JsonConverter<>(SetZonesActivationResponse.class), authToken, baseUrl);
    }
}
