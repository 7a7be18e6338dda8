/*
 * Represents the home-level heating call that starts a permanent absence as a Volley POST request
 * with an ActivateAbsencePermanent body.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.ActivateAbsencePermanent;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ActivateAbsencePermanent body to /hmip/home/heating/activateAbsencePermanent.
 */
public class ActivateAbsencePermanentRequest extends AuthtokenHeaderRequest<ActivateAbsencePermanent, Void> {

    /**
     * Home heating requests take the same five arguments as the group ones; the home scope comes
     * from the /hmip/home path literal, not from any argument passed here.
     */
    public ActivateAbsencePermanentRequest(String accessPointId, ActivateAbsencePermanent body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/activateAbsencePermanent", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
