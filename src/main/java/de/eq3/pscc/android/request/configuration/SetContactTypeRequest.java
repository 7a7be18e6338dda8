/*
 * Posts a SetContactType body to /hmip/device/configuration/setContactType, sending AUTHTOKEN
 * along with the base headers.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetContactType;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetContactType body to /hmip/device/configuration/setContactType.
 */
public class SetContactTypeRequest extends AuthtokenHeaderRequest<SetContactType, Void> {

    /**
     * The listener receives null on success because the Void converter never parses the body;
     * errors reach only the added error listeners.
     */
    public SetContactTypeRequest(String accessPointId, SetContactType body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setContactType", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
