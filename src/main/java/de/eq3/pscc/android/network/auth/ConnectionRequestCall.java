package de.eq3.pscc.android.network.auth;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.auth.ConnectionRequest;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

/**
 * Sends a ConnectionRequest body to /hmip/auth/connectionRequest with the home's PIN (if any) and
 * no auth token.
 */
public class ConnectionRequestCall extends PinRequest<ConnectionRequest, Void> {

    public ConnectionRequestCall(String accessPointId, ConnectionRequest body, Listener<Void> listener, String pin, String baseUrl) {
        super(Method.POST, "/hmip/auth/connectionRequest", accessPointId, body, listener, new JsonConverter<>(Void.class), null, pin, baseUrl);
    }
}
