/*
 * Binds the identify-OEM control call to a POST request with no reply data, building on
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SetIdentifyOem;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetIdentifyOem body to /hmip/device/control/setIdentifyOem.
 */
public class SetIdentifyOemRequest extends AuthtokenHeaderRequest<SetIdentifyOem, Void> {

    /**
     * Nothing is checked or altered here; every argument is forwarded as given to the superclass
     * constructor.
     */
    public SetIdentifyOemRequest(String accessPointId, SetIdentifyOem body, Listener<Void> listener, String authToken, String baseUrl) {
        // A converter for Void leaves the listener nothing to read, since a Void value can only be
        // null.
        super(Method.POST, "/hmip/device/control/setIdentifyOem", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
