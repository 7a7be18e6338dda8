/*
 * Fixes POST, the toggle switch state path and a Void reply on top of AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.ToggleSwitchState;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ToggleSwitchState body to /hmip/device/control/toggleSwitchState.
 */
public class ToggleSwitchStateRequest extends AuthtokenHeaderRequest<ToggleSwitchState, Void> {

    /**
     * The constructor reorders its arguments for the superclass and adds the fixed values; it has
     * no other logic.
     */
    public ToggleSwitchStateRequest(String accessPointId, ToggleSwitchState body, Listener<Void> listener, String authToken, String baseUrl) {
        // With a Void converter, the listener is called with null and gets no reply content.
        super(Method.POST, "/hmip/device/control/toggleSwitchState", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
