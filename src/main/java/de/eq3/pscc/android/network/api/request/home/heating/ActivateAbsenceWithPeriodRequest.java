/*
 * Represents the call that starts a home absence for a period as a Volley POST request with a Void
 * reply.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.ActivateEcoWithPeriod;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ActivateEcoWithPeriod body to /hmip/home/heating/activateAbsenceWithPeriod.
 */
public class ActivateAbsenceWithPeriodRequest extends AuthtokenHeaderRequest<ActivateEcoWithPeriod, Void> {

    /**
     * As with the duration variant, the body is an Eco-named DTO, ActivateEcoWithPeriod, while the
     * path is activateAbsenceWithPeriod.
     */
    public ActivateAbsenceWithPeriodRequest(String accessPointId, ActivateEcoWithPeriod body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/activateAbsenceWithPeriod", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
