package de.eq3.pscc.android.network.auth;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.auth.RequestAuthtoken;
import de.eq3.pscc.android.api.dto.auth.RequestAuthtokenResponse;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.VersionedRequest;

/**
 * Sends a RequestAuthtoken body to /hmip/auth/requestAuthToken. No auth token exists yet, so none
 * is sent. The answer
 * is a RequestAuthtokenResponse.
 */
public class RequestAuthtokenCall extends VersionedRequest<RequestAuthtoken, RequestAuthtokenResponse> {

    public RequestAuthtokenCall(String accessPointId, RequestAuthtoken body, Listener<RequestAuthtokenResponse> listener, String baseUrl) {
        super(Method.POST, "/hmip/auth/requestAuthToken", accessPointId, body, listener, new JsonConverter<>(RequestAuthtokenResponse.class), baseUrl);
    }
}
