/*
 * A POST request type for the party mode activation call whose reply carries no data, built on
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.ActivatePartyMode;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ActivatePartyMode body to /hmip/group/heating/activatePartyMode.
 */
public class ActivatePartyModeRequest extends AuthtokenHeaderRequest<ActivatePartyMode, Void> {

    /**
     * The caller's arguments are forwarded unchanged and no checks are made; the method, path and
     * converter are supplied here.
     */
    public ActivatePartyModeRequest(String accessPointId, ActivatePartyMode body, Listener<Void> listener, String authToken, String baseUrl) {
        // A Void converter means the listener's response argument can only be null.
        super(Method.POST, "/hmip/group/heating/activatePartyMode", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
