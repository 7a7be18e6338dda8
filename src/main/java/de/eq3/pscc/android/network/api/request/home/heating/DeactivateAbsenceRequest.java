/*
 * Represents ending a home absence as a Volley POST request; even this ending call carries a typed
 * DeactivateAbsence body.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.DeactivateAbsence;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a DeactivateAbsence body to /hmip/home/heating/deactivateAbsence.
 */
public class DeactivateAbsenceRequest extends AuthtokenHeaderRequest<DeactivateAbsence, Void> {

    /**
     * Callers must still supply a DeactivateAbsence instance as the body; the constructor passes
     * it on to the base class without inspecting it.
     */
    public DeactivateAbsenceRequest(String accessPointId, DeactivateAbsence body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/deactivateAbsence", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
