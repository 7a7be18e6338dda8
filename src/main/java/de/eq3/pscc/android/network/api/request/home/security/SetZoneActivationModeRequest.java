/*
 * Represents the security zone activation mode setting as a Volley POST request with a
 * SetZoneActivationMode body and a reply read as Void.
 */
package de.eq3.pscc.android.network.api.request.home.security;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.security.SetZoneActivationMode;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetZoneActivationMode body to /hmip/home/security/setZoneActivationMode.
 */
public class SetZoneActivationModeRequest extends AuthtokenHeaderRequest<SetZoneActivationMode, Void> {

    /**
     * Unlike SetZonesActivationRequest, this call expects no response DTO, so its listener is
     * typed Listener<Void>.
     */
    public SetZoneActivationModeRequest(String accessPointId, SetZoneActivationMode body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/security/setZoneActivationMode", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
