/*
 * Posts a SetHeatingValveType body to /hmip/device/configuration/setHeatingValveType, with
 * AUTHTOKEN added to the CLIENTAUTH and VERSION headers.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingValveType;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetHeatingValveType body to /hmip/device/configuration/setHeatingValveType.
 */
public class SetHeatingValveTypeRequest extends AuthtokenHeaderRequest<SetHeatingValveType, Void> {

    /**
     * The answer body is not parsed; the listener receives null when the call succeeds, and errors
     * go only to the registered error listeners.
     */
    public SetHeatingValveTypeRequest(String accessPointId, SetHeatingValveType body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setHeatingValveType", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
