/*
 * Represents the home-level cooling call as a Volley POST request whose body is a SetCooling and
 * whose reply is converted as Void.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.SetCooling;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetCooling body to /hmip/home/heating/setCooling.
 */
public class SetCoolingRequest extends AuthtokenHeaderRequest<SetCooling, Void> {

    /**
     * The caller's arguments reach the base class in the same order, with the fixed method, path
     * and converter inserted between them.
     */
    public SetCoolingRequest(String accessPointId, SetCooling body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/setCooling", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
