/*
 * Posts a SetImpulseDuration body to /hmip/device/configuration/setImpulseDuration, adding the
 * AUTHTOKEN header when a token is given.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetImpulseDuration;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetImpulseDuration body to /hmip/device/configuration/setImpulseDuration.
 */
public class SetImpulseDurationRequest extends AuthtokenHeaderRequest<SetImpulseDuration, Void> {

    /**
     * The Void converter ignores the answer and the listener receives null on success; a body that
     * fails to serialise raises AuthFailureError from getBody.
     */
    public SetImpulseDurationRequest(String accessPointId, SetImpulseDuration body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setImpulseDuration", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
