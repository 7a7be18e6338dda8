/*
 * Wraps the call that ends a home vacation as a Volley POST request with a DeactivateVacation body
 * and a Void reply.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.DeactivateVacation;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a DeactivateVacation body to /hmip/home/heating/deactivateVacation.
 */
public class DeactivateVacationRequest extends AuthtokenHeaderRequest<DeactivateVacation, Void> {

    /**
     * Paired with ActivateVacationRequest in the same package; the two differ in path and body
     * type, while the argument list and reply type are identical.
     */
    public DeactivateVacationRequest(String accessPointId, DeactivateVacation body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/deactivateVacation", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
