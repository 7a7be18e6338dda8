/*
 * Fixes POST, the secondary shading level path and a Void reply type; the caller supplies the
 * body, credentials and base URL.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SetSecondaryShadingLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetSecondaryShadingLevel body to /hmip/device/control/setSecondaryShadingLevel.
 */
public class SetSecondaryShadingLevelRequest extends AuthtokenHeaderRequest<SetSecondaryShadingLevel, Void> {

    /**
     * Each argument goes through unchanged, rearranged into the superclass parameter order around
     * the fixed values.
     */
    public SetSecondaryShadingLevelRequest(String accessPointId, SetSecondaryShadingLevel body, Listener<Void> listener, String authToken, String baseUrl) {
        // Because Void has no instances, success reaches the listener as a bare null, with no
        // reply content.
        super(Method.POST, "/hmip/device/control/setSecondaryShadingLevel", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
