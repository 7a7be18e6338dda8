/*
 * Wraps the call that starts a home absence for a duration as a Volley POST request answered with
 * Void.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.ActivateEcoWithDuration;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ActivateEcoWithDuration body to /hmip/home/heating/activateAbsenceWithDuration.
 */
public class ActivateAbsenceWithDurationRequest extends AuthtokenHeaderRequest<ActivateEcoWithDuration, Void> {

    /**
     * The body type is ActivateEcoWithDuration although the class and path name absence, so the
     * DTO to build for this call is the Eco-named one.
     */
    public ActivateAbsenceWithDurationRequest(String accessPointId, ActivateEcoWithDuration body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/activateAbsenceWithDuration", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
