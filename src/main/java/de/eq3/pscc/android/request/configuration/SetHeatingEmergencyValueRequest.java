/*
 * Posts a SetHeatingCoolingEmergencyValue body to
 * /hmip/device/configuration/setHeatingEmergencyValue; SetCoolingEmergencyValueRequest sends the
 * same body type to another path, so the path alone selects heating.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingCoolingEmergencyValue;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetHeatingCoolingEmergencyValue body to
 * /hmip/device/configuration/setHeatingEmergencyValue.
 */
public class SetHeatingEmergencyValueRequest extends AuthtokenHeaderRequest<SetHeatingCoolingEmergencyValue, Void> {

    /**
     * Success delivers null to the listener since the converter is built for Void; a null
     * authToken leaves the AUTHTOKEN header out.
     */
    public SetHeatingEmergencyValueRequest(String accessPointId, SetHeatingCoolingEmergencyValue body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setHeatingEmergencyValue", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
