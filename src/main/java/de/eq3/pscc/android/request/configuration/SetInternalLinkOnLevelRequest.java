/*
 * Creates an authenticated POST that delivers a SetInternalLinkOnLevel body to the internal-link
 * setInternalLinkOnLevel endpoint and expects no answer payload.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetInternalLinkOnLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetInternalLinkOnLevel body to
 * /hmip/device/configuration/internallink/setInternalLinkOnLevel.
 */
public class SetInternalLinkOnLevelRequest extends AuthtokenHeaderRequest<SetInternalLinkOnLevel, Void> {

    /**
     * Each argument goes to the superclass unchanged. Three of them (accessPointId, authToken,
     * baseUrl) are Strings, so their order is the only thing keeping them apart.
     */
    public SetInternalLinkOnLevelRequest(String accessPointId, SetInternalLinkOnLevel body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/internallink/setInternalLinkOnLevel", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
