/*
 * Represents the home call that sets the valve silent-mode groups as a Volley POST request with a
 * Void reply.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.SetValveSilentModeGroups;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetValveSilentModeGroups body to /hmip/home/heating/setValveSilentModeGroups.
 */
public class SetValveSilentModeGroupsRequest extends AuthtokenHeaderRequest<SetValveSilentModeGroups, Void> {

    /**
     * Which groups are selected is decided entirely by the caller's SetValveSilentModeGroups
     * instance; the constructor forwards it without looking inside.
     */
    public SetValveSilentModeGroupsRequest(String accessPointId, SetValveSilentModeGroups body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/setValveSilentModeGroups", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
