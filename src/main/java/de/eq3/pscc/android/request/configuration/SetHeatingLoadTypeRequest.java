/*
 * Posts a SetHeatingLoadType body to /hmip/device/configuration/setHeatingLoadType, adding the
 * token header when one is given.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingLoadType;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetHeatingLoadType body to /hmip/device/configuration/setHeatingLoadType.
 */
public class SetHeatingLoadTypeRequest extends AuthtokenHeaderRequest<SetHeatingLoadType, Void> {

    /**
     * The Void converter skips the answer, so the listener receives null on success and any error
     * goes to listeners added through addErrorListener.
     */
    public SetHeatingLoadTypeRequest(String accessPointId, SetHeatingLoadType body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setHeatingLoadType", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
