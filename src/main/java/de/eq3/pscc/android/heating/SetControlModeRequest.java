/*
 * A request type for the control mode call that fixes POST and a reply without data, leaving
 * sending to the superclass.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetControlMode;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetControlMode body to /hmip/group/heating/setControlMode.
 */
public class SetControlModeRequest extends AuthtokenHeaderRequest<SetControlMode, Void> {

    /**
     * Nothing is checked here; the caller's arguments reach AuthtokenHeaderRequest unchanged.
     */
    public SetControlModeRequest(String accessPointId, SetControlMode body, Listener<Void> listener, String authToken, String baseUrl) {
        // A Void converter means success reaches the listener as null, with no data from the
        // reply.
        super(Method.POST, "/hmip/group/heating/setControlMode", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
