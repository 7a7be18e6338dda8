/*
 * Posts an FCMRegistry body to /hmip/client/fcmRegistry, authenticated by the CLIENTAUTH header
 * and, when given, the AUTHTOKEN header.
 */
package de.eq3.pscc.android.network.client;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.client.FCMRegistry;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a FCMRegistry body to /hmip/client/fcmRegistry.
 */
public class RegisterFcmCall extends AuthtokenHeaderRequest<FCMRegistry, Void> {

    /**
     * A null authToken just omits that header; on success the listener receives null because the
     * response type is Void.
     */
    public RegisterFcmCall(String accessPointId, FCMRegistry body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/client/fcmRegistry", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
