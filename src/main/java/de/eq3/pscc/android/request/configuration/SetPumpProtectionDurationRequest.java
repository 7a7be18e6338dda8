/*
 * Wraps a SetPumpProtectionDuration body in an authenticated POST to the setPumpProtectionDuration
 * configuration path. Everything but the method, path and answer type is left to
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionDuration;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetPumpProtectionDuration body to /hmip/device/configuration/setPumpProtectionDuration.
 */
public class SetPumpProtectionDurationRequest extends AuthtokenHeaderRequest<SetPumpProtectionDuration, Void> {

    /**
     * The caller supplies the access point, body, listener, token and base URL. The three Strings
     * among them travel by position only, so their order must be kept.
     */
    public SetPumpProtectionDurationRequest(String accessPointId, SetPumpProtectionDuration body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setPumpProtectionDuration", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
