/*
 * A fixed-path POST request for the lock state call, typed so that its reply carries no data.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SetLockState;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetLockState body to /hmip/device/control/setLockState.
 */
public class SetLockStateRequest extends AuthtokenHeaderRequest<SetLockState, Void> {

    /**
     * Keeps no state; the constructor passes all its arguments through to AuthtokenHeaderRequest
     * in the superclass order.
     */
    public SetLockStateRequest(String accessPointId, SetLockState body, Listener<Void> listener, String authToken, String baseUrl) {
        // A converter for Void yields only null for the listener, so only the fact of success
        // reaches it.
        super(Method.POST, "/hmip/device/control/setLockState", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
