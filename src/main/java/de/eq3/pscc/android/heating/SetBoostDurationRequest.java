/*
 * A thin POST request type for the boost duration call whose reply is not turned into data.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetBoostDuration;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetBoostDuration body to /hmip/group/heating/setBoostDuration.
 */
public class SetBoostDurationRequest extends AuthtokenHeaderRequest<SetBoostDuration, Void> {

    /**
     * The arguments pass through unchanged; method, path and converter are the only values added
     * here.
     */
    public SetBoostDurationRequest(String accessPointId, SetBoostDuration body, Listener<Void> listener, String authToken, String baseUrl) {
        // Converting to Void means the listener is called with null and the reply content is not
        // handed on.
        super(Method.POST, "/hmip/group/heating/setBoostDuration", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
