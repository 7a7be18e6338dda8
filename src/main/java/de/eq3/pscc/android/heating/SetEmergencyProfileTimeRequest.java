/*
 * Ties the emergency profile time call to a fixed POST path with a Void reply, building on
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetEmergencyProfileTime;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetEmergencyProfileTime body to /hmip/group/heating/setEmergencyProfileTime.
 */
public class SetEmergencyProfileTimeRequest extends AuthtokenHeaderRequest<SetEmergencyProfileTime, Void> {

    /**
     * The constructor adds no logic; it places its arguments around the fixed method, path and
     * converter for the superclass.
     */
    public SetEmergencyProfileTimeRequest(String accessPointId, SetEmergencyProfileTime body, Listener<Void> listener, String authToken, String baseUrl) {
        // Because the reply type is Void, the listener receives null and can read nothing from the
        // reply.
        super(Method.POST, "/hmip/group/heating/setEmergencyProfileTime", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
