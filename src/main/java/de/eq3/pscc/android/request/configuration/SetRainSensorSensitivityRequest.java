/*
 * Creates an authenticated POST carrying a SetRainSensorSensitivity body to the
 * setRainSensorSensitivity configuration path, with no answer payload expected.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetRainSensorSensitivity;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetRainSensorSensitivity body to /hmip/device/configuration/setRainSensorSensitivity.
 */
public class SetRainSensorSensitivityRequest extends AuthtokenHeaderRequest<SetRainSensorSensitivity, Void> {

    public SetRainSensorSensitivityRequest(String accessPointId, SetRainSensorSensitivity body, Listener<Void> listener, String authToken, String baseUrl) {
        // All arguments reach AuthtokenHeaderRequest unchanged. accessPointId, authToken and
        // baseUrl share the String type, so only their position distinguishes them.
        super(Method.POST, "/hmip/device/configuration/setRainSensorSensitivity", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
