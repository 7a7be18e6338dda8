/*
 * Pins the switch state call to a fixed POST path with a Void reply; body and credentials come
 * from the caller.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SetSwitchState;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetSwitchState body to /hmip/device/control/setSwitchState.
 */
public class SetSwitchStateRequest extends AuthtokenHeaderRequest<SetSwitchState, Void> {

    /**
     * Holds no fields and does no work beyond handing its arguments to the superclass in its
     * order.
     */
    public SetSwitchStateRequest(String accessPointId, SetSwitchState body, Listener<Void> listener, String authToken, String baseUrl) {
        // Since the converter targets Void, the listener's response value is always null and
        // carries no data.
        super(Method.POST, "/hmip/device/control/setSwitchState", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
