/*
 * Builds the authenticated POST asking a device for its service data; the body is a
 * RequestServiceData and the reply is read as Void.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.RequestServiceData;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a RequestServiceData body to /hmip/device/control/requestServiceData.
 */
public class RequestServiceDataRequest extends AuthtokenHeaderRequest<RequestServiceData, Void> {

    public RequestServiceDataRequest(String accessPointId, RequestServiceData body, Listener<Void> listener, String authToken, String baseUrl) {
        // The path stays relative and baseUrl goes to the superclass separately; the Void
        // converter means the listener can only ever receive null.
        super(Method.POST, "/hmip/device/control/requestServiceData", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
