/*
 * Packages one heating group call as a Volley request by fixing its method, path and reply type
 * and passing everything else through to AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandLeadGroup;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetHeatDemandLeadGroup body to /hmip/group/heating/setHeatDemandLeadGroup.
 */
public class SetHeatDemandLeadGroupRequest extends AuthtokenHeaderRequest<SetHeatDemandLeadGroup, Void> {

    /**
     * The caller owns every argument and none is checked here, so null or empty values reach the
     * base class as given.
     */
    public SetHeatDemandLeadGroupRequest(String accessPointId, SetHeatDemandLeadGroup body, Listener<Void> listener, String authToken, String baseUrl) {
        // The Void converter matches the Listener<Void> type, so a successful reply hands the
        // listener no value it could use.
        super(Method.POST, "/hmip/group/heating/setHeatDemandLeadGroup", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
