/*
 * Posts a SetHeatingCoolingEmergencyValue body to
 * /hmip/device/configuration/setCoolingEmergencyValue; the same body type goes to
 * setHeatingEmergencyValue, so only the path chooses cooling here.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingCoolingEmergencyValue;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetHeatingCoolingEmergencyValue body to
 * /hmip/device/configuration/setCoolingEmergencyValue.
 */
public class SetCoolingEmergencyValueRequest extends AuthtokenHeaderRequest<SetHeatingCoolingEmergencyValue, Void> {

    /**
     * The answer is discarded by the Void converter and success reaches the listener as null; the
     * token header is added only when authToken is non-null.
     */
    public SetCoolingEmergencyValueRequest(String accessPointId, SetHeatingCoolingEmergencyValue body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setCoolingEmergencyValue", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
