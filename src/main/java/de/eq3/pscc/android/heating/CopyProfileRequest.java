/*
 * Fixes POST, the copy profile path and a Void reply; the body, credentials and base URL come from
 * the caller.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.CopyProfile;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a CopyProfile body to /hmip/group/heating/copyProfile.
 */
public class CopyProfileRequest extends AuthtokenHeaderRequest<CopyProfile, Void> {

    /**
     * Adds no state or logic and only reorders the arguments for the superclass constructor.
     */
    public CopyProfileRequest(String accessPointId, CopyProfile body, Listener<Void> listener, String authToken, String baseUrl) {
        // Because the reply type is Void, the listener is called with null on success.
        super(Method.POST, "/hmip/group/heating/copyProfile", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
