/*
 * Sends a StartImpulseGroupRequest body as an authenticated POST to the access-control
 * startImpulse group path, with Void as the answer type.
 */
package de.eq3.pscc.android.request.group.access;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.access.StartImpulseGroupRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a StartImpulseGroupRequest body to /hmip/group/access_control/startImpulse.
 */
public class AccessStartImpulseRequest extends AuthtokenHeaderRequest<StartImpulseGroupRequest, Void> {

    public AccessStartImpulseRequest(String accessPointId, StartImpulseGroupRequest body, Listener<Void> listener, String authToken, String baseUrl) {
        // All caller arguments are forwarded unchanged. With a Void answer, the listener can be
        // passed only null.
        super(Method.POST, "/hmip/group/access_control/startImpulse", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
