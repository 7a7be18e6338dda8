/*
 * A request type that fixes POST, the primary shading level path and a Void reply, with the rest
 * supplied by the caller.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetPrimaryShadingLevel body to /hmip/device/control/setPrimaryShadingLevel.
 */
public class SetPrimaryShadingLevelRequest extends AuthtokenHeaderRequest<SetPrimaryShadingLevel, Void> {

    /**
     * The constructor is the whole class; it reorders its arguments to match the superclass
     * signature and adds nothing else.
     */
    public SetPrimaryShadingLevelRequest(String accessPointId, SetPrimaryShadingLevel body, Listener<Void> listener, String authToken, String baseUrl) {
        // Converting to Void means the reply body is not handed on; the listener sees null once
        // the call succeeds.
        super(Method.POST, "/hmip/device/control/setPrimaryShadingLevel", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
