/*
 * Packages the home-level vacation start as a Volley POST request whose body is an
 * ActivateVacation and whose reply is read as Void.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.ActivateVacation;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ActivateVacation body to /hmip/home/heating/activateVacation.
 */
public class ActivateVacationRequest extends AuthtokenHeaderRequest<ActivateVacation, Void> {

    /**
     * The vacation details come entirely from the caller's body; this constructor adds the POST
     * method, the path and a Void converter.
     */
    public ActivateVacationRequest(String accessPointId, ActivateVacation body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/activateVacation", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
