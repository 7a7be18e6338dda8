/*
 * Wraps the heating group on-time setting as a Volley request whose body is a SetHeatDemandOnTime
 * and whose reply is read as Void.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandOnTime;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetHeatDemandOnTime body to /hmip/group/heating/setOnTime.
 */
public class SetHeatDemandOnTimeRequest extends AuthtokenHeaderRequest<SetHeatDemandOnTime, Void> {

    public SetHeatDemandOnTimeRequest(String accessPointId, SetHeatDemandOnTime body, Listener<Void> listener, String authToken, String baseUrl) {
        // The endpoint path is setOnTime while the class and body name heat demand, so keep both
        // names in mind when searching for callers by path.
        super(Method.POST, "/hmip/group/heating/setOnTime", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
