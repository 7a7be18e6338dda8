/*
 * Wraps the group icon change as a Volley POST request with a SetGroupIcon body and a Void reply.
 */
package de.eq3.pscc.android.network.api.request.home.security;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.security.SetGroupIcon;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetGroupIcon body to /hmip/group/setGroupIcon.
 */
public class SetGroupIconRequest extends AuthtokenHeaderRequest<SetGroupIcon, Void> {

    /**
     * The class sits in the home security package, but its path is the general
     * /hmip/group/setGroupIcon rather than a /hmip/home/security one.
     */
    public SetGroupIconRequest(String accessPointId, SetGroupIcon body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/setGroupIcon", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
