/*
 * Fixes POST, the external clock enabled path and a Void reply type, with all request handling
 * inherited from AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetExternalClockEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetExternalClockEnabled body to /hmip/group/heating/setExternalClockEnabled.
 */
public class SetExternalClockEnabledRequest extends AuthtokenHeaderRequest<SetExternalClockEnabled, Void> {

    /**
     * Stores nothing and checks nothing; the caller's arguments go to the superclass, reordered
     * around the fixed values.
     */
    public SetExternalClockEnabledRequest(String accessPointId, SetExternalClockEnabled body, Listener<Void> listener, String authToken, String baseUrl) {
        // A converter for Void means the listener's argument is always null, so only success is
        // reported.
        super(Method.POST, "/hmip/group/heating/setExternalClockEnabled", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
