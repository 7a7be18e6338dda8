/*
 * Wraps the home eco duration setting as a Volley POST request with a SetEcoDuration body and a
 * reply read as Void.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.SetEcoDuration;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetEcoDuration body to /hmip/home/heating/setEcoDuration.
 */
public class SetEcoDurationRequest extends AuthtokenHeaderRequest<SetEcoDuration, Void> {

    /**
     * Nothing here converts or bounds the duration; it reaches the base class inside the body as
     * the caller built it.
     */
    public SetEcoDurationRequest(String accessPointId, SetEcoDuration body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/setEcoDuration", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
