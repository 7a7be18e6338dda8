/*
 * Posts a SetClimateControlDisplayBasic body to
 * /hmip/device/configuration/setClimateControlDisplayBasic, a separate endpoint from
 * setClimateControlDisplay, with the token header when given.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplayBasic;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetClimateControlDisplayBasic body to
 * /hmip/device/configuration/setClimateControlDisplayBasic.
 */
public class SetClimateControlDisplayBasicRequest extends AuthtokenHeaderRequest<SetClimateControlDisplayBasic, Void> {

    /**
     * The server's answer is ignored by the Void converter, and the listener receives null once
     * the request succeeds; errors go to the registered error listeners.
     */
    public SetClimateControlDisplayBasicRequest(String accessPointId, SetClimateControlDisplayBasic body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setClimateControlDisplayBasic", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
