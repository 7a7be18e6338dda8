package de.eq3.pscc.android.network.auth;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.auth.ConfirmAuthtoken;
import de.eq3.pscc.android.api.dto.auth.ConfirmAuthtokenResponse;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.VersionedRequest;

/**
 * Sends a ConfirmAuthtoken body to /hmip/auth/confirmAuthToken. No auth token exists yet, so none
 * is sent. The answer
 * is a ConfirmAuthtokenResponse.
 */
public class ConfirmAuthtokenCall extends VersionedRequest<ConfirmAuthtoken, ConfirmAuthtokenResponse> {

    public ConfirmAuthtokenCall(String accessPointId, ConfirmAuthtoken body, Listener<ConfirmAuthtokenResponse> listener, String baseUrl) {
        super(Method.POST, "/hmip/auth/confirmAuthToken", accessPointId, body, listener, new JsonConverter<>(ConfirmAuthtokenResponse.class), baseUrl);
    }
}
