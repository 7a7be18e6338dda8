/*
 * A thin request type that fixes POST and the start impulse path, and expects no reply data.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.StartImpulse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a StartImpulse body to /hmip/device/control/startImpulse.
 */
public class StartImpulseRequest extends AuthtokenHeaderRequest<StartImpulse, Void> {

    /**
     * Every argument is passed on as given; the class exists only to fix method, path and reply
     * type.
     */
    public StartImpulseRequest(String accessPointId, StartImpulse body, Listener<Void> listener, String authToken, String baseUrl) {
        // Void has no instances, so the listener gets null as its only possible response.
        super(Method.POST, "/hmip/device/control/startImpulse", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
