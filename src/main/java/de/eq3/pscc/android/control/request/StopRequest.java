/*
 * Couples the stop control call to POST with a reply type of Void.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.Stop;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a Stop body to /hmip/device/control/stop.
 */
public class StopRequest extends AuthtokenHeaderRequest<Stop, Void> {

    /**
     * Forwards the caller's arguments unchanged, in the superclass order.
     */
    public StopRequest(String accessPointId, Stop body, Listener<Void> listener, String authToken, String baseUrl) {
        // A converter for Void means the listener receives null when the call succeeds.
        super(Method.POST, "/hmip/device/control/stop", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
