/*
 * A request type that fixes POST, the heat demand groups path and a Void reply; the body,
 * credentials and base URL come from the caller.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandGroups;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetHeatDemandGroups body to /hmip/group/heating/setHeatDemandGroups.
 */
public class SetHeatDemandGroupsRequest extends AuthtokenHeaderRequest<SetHeatDemandGroups, Void> {

    /**
     * No checks or state; every argument passes straight through to the superclass in its order.
     */
    public SetHeatDemandGroupsRequest(String accessPointId, SetHeatDemandGroups body, Listener<Void> listener, String authToken, String baseUrl) {
        // A Void converter delivers null to the listener on success, with no reply content.
        super(Method.POST, "/hmip/group/heating/setHeatDemandGroups", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
