/*
 * Binds the simple RGB color and dim level call to a fixed POST path with a Void reply, the body
 * type chosen by the generic parameter.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SetSimpleRGBColorDimLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetSimpleRGBColorDimLevel body to /hmip/device/control/setSimpleRGBColorDimLevel.
 */
public class SetSimpleRGBColorDimLevelRequest extends AuthtokenHeaderRequest<SetSimpleRGBColorDimLevel, Void> {

    /**
     * No checks or changes are made to the arguments; they reach AuthtokenHeaderRequest exactly as
     * passed, in a different order.
     */
    public SetSimpleRGBColorDimLevelRequest(String accessPointId, SetSimpleRGBColorDimLevel body, Listener<Void> listener, String authToken, String baseUrl) {
        // A Void converter means the listener's argument is always null; success is all it learns
        // from the reply.
        super(Method.POST, "/hmip/device/control/setSimpleRGBColorDimLevel", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
