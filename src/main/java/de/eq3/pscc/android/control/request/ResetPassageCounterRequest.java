/*
 * A thin request type that pins the POST method, the path and a Void reply converter onto
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.ResetPassageCounter;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ResetPassageCounter body to /hmip/device/control/resetPassageCounter.
 */
public class ResetPassageCounterRequest extends AuthtokenHeaderRequest<ResetPassageCounter, Void> {

    /**
     * Adds no logic of its own; access point id, body, listener, token and base URL go straight to
     * the superclass.
     */
    public ResetPassageCounterRequest(String accessPointId, ResetPassageCounter body, Listener<Void> listener, String authToken, String baseUrl) {
        // Since the converter targets Void, the listener learns of success but gets no data, only
        // null.
        super(Method.POST, "/hmip/device/control/resetPassageCounter", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
