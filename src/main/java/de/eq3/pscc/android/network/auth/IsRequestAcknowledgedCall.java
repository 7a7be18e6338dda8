package de.eq3.pscc.android.network.auth;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.auth.IsRequestAcknowledged;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.VersionedRequest;

/**
 * Sends an IsRequestAcknowledged body to /hmip/auth/isRequestAcknowledged. The base URL comes
 * first here. An error answer means the access point has not acknowledged the request yet.
 */
public class IsRequestAcknowledgedCall extends VersionedRequest<IsRequestAcknowledged, Void> {

    public IsRequestAcknowledgedCall(String baseUrl, String accessPointId, IsRequestAcknowledged body, Listener<Void> listener) {
        super(Method.POST, "/hmip/auth/isRequestAcknowledged", accessPointId, body, listener, new JsonConverter<>(Void.class), baseUrl);
    }
}
