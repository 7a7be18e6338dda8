/*
 * A request class whose constructor fixes the method, path and reply type, leaving all sending to
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetDimLevel body to /hmip/device/control/setDimLevel.
 */
public class SetDimLevelRequest extends AuthtokenHeaderRequest<SetDimLevel, Void> {

    /**
     * All five arguments are handed on unchanged; only their order differs from the superclass
     * signature.
     */
    public SetDimLevelRequest(String accessPointId, SetDimLevel body, Listener<Void> listener, String authToken, String baseUrl) {
        // The Void converter means no reply content is ever delivered; the listener's argument is
        // always null.
        super(Method.POST, "/hmip/device/control/setDimLevel", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
