/*
 * A request type for the toggle shading state call, with POST, the path and a Void reply fixed in
 * the constructor.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.ToggleShadingState;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ToggleShadingState body to /hmip/device/control/toggleShadingState.
 */
public class ToggleShadingStateRequest extends AuthtokenHeaderRequest<ToggleShadingState, Void> {

    /**
     * Nothing is validated or stored here; the arguments flow straight into AuthtokenHeaderRequest
     * in a reordered form.
     */
    public ToggleShadingStateRequest(String accessPointId, ToggleShadingState body, Listener<Void> listener, String authToken, String baseUrl) {
        // Void as the converter's target leaves the listener nothing but null, so only success is
        // reported.
        super(Method.POST, "/hmip/device/control/toggleShadingState", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
