/*
 * Posts a SetDelayCompensationValue body to /hmip/device/configuration/setDelayCompensationValue,
 * with the AUTHTOKEN header on top of CLIENTAUTH and VERSION.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetDelayCompensationValue;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetDelayCompensationValue body to /hmip/device/configuration/setDelayCompensationValue.
 */
public class SetDelayCompensationValueRequest extends AuthtokenHeaderRequest<SetDelayCompensationValue, Void> {

    /**
     * Nothing is returned to the caller beyond success: the Void converter gives null, which the
     * listener receives; failures go to the error listeners.
     */
    public SetDelayCompensationValueRequest(String accessPointId, SetDelayCompensationValue body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setDelayCompensationValue", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
