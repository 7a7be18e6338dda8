/*
 * Posts a SetChangeOverDelay body to /hmip/device/configuration/setChangeOverDelay, adding
 * AUTHTOKEN to the CLIENTAUTH and VERSION headers.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetChangeOverDelay;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetChangeOverDelay body to /hmip/device/configuration/setChangeOverDelay.
 */
public class SetChangeOverDelayRequest extends AuthtokenHeaderRequest<SetChangeOverDelay, Void> {

    /**
     * The Void converter yields null without parsing, so the listener is only a success signal;
     * failed calls reach the error listeners.
     */
    public SetChangeOverDelayRequest(String accessPointId, SetChangeOverDelay body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setChangeOverDelay", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
