/*
 * Ties the optical signal control call to POST and a Void reply, with sending inherited from
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SetOpticalSignal;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetOpticalSignal body to /hmip/device/control/setOpticalSignal.
 */
public class SetOpticalSignalRequest extends AuthtokenHeaderRequest<SetOpticalSignal, Void> {

    /**
     * The arguments are not validated here; whatever the caller gives reaches the superclass as
     * is.
     */
    public SetOpticalSignalRequest(String accessPointId, SetOpticalSignal body, Listener<Void> listener, String authToken, String baseUrl) {
        // With Void as the target type, the listener's response argument can never be anything but
        // null.
        super(Method.POST, "/hmip/device/control/setOpticalSignal", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
