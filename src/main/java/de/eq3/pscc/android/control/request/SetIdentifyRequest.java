/*
 * Couples the identify control call to POST with a Void reply, with all request handling inherited
 * from AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SetIdentify;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetIdentify body to /hmip/device/control/setIdentify.
 */
public class SetIdentifyRequest extends AuthtokenHeaderRequest<SetIdentify, Void> {

    /**
     * Forwards each argument untouched; the superclass receives them with method, path and
     * converter placed between.
     */
    public SetIdentifyRequest(String accessPointId, SetIdentify body, Listener<Void> listener, String authToken, String baseUrl) {
        // Void as the reply type means the listener is called with null on success.
        super(Method.POST, "/hmip/device/control/setIdentify", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
