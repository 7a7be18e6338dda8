/*
 * Posts a SetBrightnessFilter body to /hmip/device/configuration/setBrightnessFilter, using the
 * token header in addition to CLIENTAUTH and VERSION.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetBrightnessFilter;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetBrightnessFilter body to /hmip/device/configuration/setBrightnessFilter.
 */
public class SetBrightnessFilterRequest extends AuthtokenHeaderRequest<SetBrightnessFilter, Void> {

    /**
     * The body is written as JSON with empty beans allowed, and the answer is discarded by the
     * Void converter, so the listener receives null.
     */
    public SetBrightnessFilterRequest(String accessPointId, SetBrightnessFilter body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setBrightnessFilter", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
