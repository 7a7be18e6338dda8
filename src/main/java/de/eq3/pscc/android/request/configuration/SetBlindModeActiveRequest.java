/*
 * Posts a SetBlindModeActive body to /hmip/device/configuration/setBlindModeActive, adding the
 * AUTHTOKEN header when a token is given.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetBlindModeActive;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetBlindModeActive body to /hmip/device/configuration/setBlindModeActive.
 */
public class SetBlindModeActiveRequest extends AuthtokenHeaderRequest<SetBlindModeActive, Void> {

    /**
     * Success passes null to the listener because the response type is Void; errors reach only
     * listeners added through addErrorListener.
     */
    public SetBlindModeActiveRequest(String accessPointId, SetBlindModeActive body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setBlindModeActive", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
