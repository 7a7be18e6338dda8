/*
 * Sends a SetValveProtectionDuration body as an authenticated POST to the
 * setValveProtectionDuration configuration path and treats the answer as Void.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionDuration;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetValveProtectionDuration body to /hmip/device/configuration/setValveProtectionDuration.
 */
public class SetValveProtectionDurationRequest extends AuthtokenHeaderRequest<SetValveProtectionDuration, Void> {

    public SetValveProtectionDurationRequest(String accessPointId, SetValveProtectionDuration body, Listener<Void> listener, String authToken, String baseUrl) {
        // Everything except the method, path and converter comes from the caller and is forwarded
        // in order. The three String parameters are told apart only by position.
        super(Method.POST, "/hmip/device/configuration/setValveProtectionDuration", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
