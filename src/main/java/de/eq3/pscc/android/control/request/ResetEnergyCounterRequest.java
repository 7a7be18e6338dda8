/*
 * A typed Volley request that fixes the HTTP method, the path and the reply converter, and takes
 * everything else from the caller.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.ResetEnergyCounter;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ResetEnergyCounter body to /hmip/device/control/resetEnergyCounter.
 */
public class ResetEnergyCounterRequest extends AuthtokenHeaderRequest<ResetEnergyCounter, Void> {

    /**
     * The caller's five arguments are forwarded in a new order, with method, path and converter
     * slotted in between them.
     */
    public ResetEnergyCounterRequest(String accessPointId, ResetEnergyCounter body, Listener<Void> listener, String authToken, String baseUrl) {
        // Void has no instances, so a successful reply reaches the listener only as null.
        super(Method.POST, "/hmip/device/control/resetEnergyCounter", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
