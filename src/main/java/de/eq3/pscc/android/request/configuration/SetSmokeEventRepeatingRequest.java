/*
 * Issues an authenticated POST carrying a SetSmokeEventRepeating body to the
 * setSmokeEventRepeating configuration path and expects a Void answer.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetSmokeEventRepeating;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetSmokeEventRepeating body to /hmip/device/configuration/setSmokeEventRepeating.
 */
public class SetSmokeEventRepeatingRequest extends AuthtokenHeaderRequest<SetSmokeEventRepeating, Void> {

    public SetSmokeEventRepeatingRequest(String accessPointId, SetSmokeEventRepeating body, Listener<Void> listener, String authToken, String baseUrl) {
        // The method, path and converter are fixed here. The caller's accessPointId, body,
        // listener, authToken and baseUrl go on to AuthtokenHeaderRequest in that order.
        super(Method.POST, "/hmip/device/configuration/setSmokeEventRepeating", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
