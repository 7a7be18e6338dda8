/*
 * Posts a SetClimateControlDisplay body to /hmip/device/configuration/setClimateControlDisplay, a
 * separate endpoint from setClimateControlDisplayBasic, with the AUTHTOKEN header when present.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplay;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetClimateControlDisplay body to /hmip/device/configuration/setClimateControlDisplay.
 */
public class SetClimateControlDisplayRequest extends AuthtokenHeaderRequest<SetClimateControlDisplay, Void> {

    /**
     * The response type is Void, so the converter returns null without reading data, and the
     * listener receives that null on success.
     */
    public SetClimateControlDisplayRequest(String accessPointId, SetClimateControlDisplay body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setClimateControlDisplay", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
