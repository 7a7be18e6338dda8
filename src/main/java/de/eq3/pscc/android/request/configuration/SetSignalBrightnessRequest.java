/*
 * Builds an authenticated POST carrying a SetSignalBrightness body to the setSignalBrightness
 * configuration path, with Void as the answer type.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetSignalBrightness;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetSignalBrightness body to /hmip/device/configuration/setSignalBrightness.
 */
public class SetSignalBrightnessRequest extends AuthtokenHeaderRequest<SetSignalBrightness, Void> {

    /**
     * Arguments pass through untouched. Swapping any of the three String parameters would compile
     * and hand the superclass the wrong values.
     */
    public SetSignalBrightnessRequest(String accessPointId, SetSignalBrightness body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setSignalBrightness", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
