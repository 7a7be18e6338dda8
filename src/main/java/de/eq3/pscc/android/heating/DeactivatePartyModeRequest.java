/*
 * A thin subclass tying the party mode deactivation call to POST with no reply data.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.DeactivatePartyMode;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a DeactivatePartyMode body to /hmip/group/heating/deactivatePartyMode.
 */
public class DeactivatePartyModeRequest extends AuthtokenHeaderRequest<DeactivatePartyMode, Void> {

    /**
     * Every argument is handed to AuthtokenHeaderRequest as given, with the fixed method, path and
     * converter inserted between them.
     */
    public DeactivatePartyModeRequest(String accessPointId, DeactivatePartyMode body, Listener<Void> listener, String authToken, String baseUrl) {
        // Void has no instances, so success reaches the listener only as null, with nothing to
        // read.
        super(Method.POST, "/hmip/group/heating/deactivatePartyMode", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
