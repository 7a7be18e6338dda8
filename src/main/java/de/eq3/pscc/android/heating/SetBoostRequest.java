/*
 * Fixes POST, the boost path and a Void reply type on AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetBoost;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetBoost body to /hmip/group/heating/setBoost.
 */
public class SetBoostRequest extends AuthtokenHeaderRequest<SetBoost, Void> {

    /**
     * Forwards every argument as given, reordered for the superclass.
     */
    public SetBoostRequest(String accessPointId, SetBoost body, Listener<Void> listener, String authToken, String baseUrl) {
        // With Void as the target type, the listener's only possible argument is null.
        super(Method.POST, "/hmip/group/heating/setBoost", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
