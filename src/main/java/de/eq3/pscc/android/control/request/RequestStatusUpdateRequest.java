/*
 * Builds the authenticated POST asking a device for a status update; the body is a
 * RequestStatusUpdate and the reply is read as Void.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.RequestStatusUpdate;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a RequestStatusUpdate body to /hmip/device/control/requestStatusUpdate.
 */
public class RequestStatusUpdateRequest extends AuthtokenHeaderRequest<RequestStatusUpdate, Void> {

    public RequestStatusUpdateRequest(String accessPointId, RequestStatusUpdate body, Listener<Void> listener, String authToken, String baseUrl) {
        // The path stays relative and baseUrl goes to the superclass separately; the Void
        // converter means the listener can only ever receive null.
        super(Method.POST, "/hmip/device/control/requestStatusUpdate", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
