/*
 * Turns a heating group's window-open temperature setting into a Volley POST request whose reply
 * is converted as Void.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetWindowOpenTemperature;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetWindowOpenTemperature body to /hmip/group/heating/setWindowOpenTemperature.
 */
public class SetWindowOpenTemperatureRequest extends AuthtokenHeaderRequest<SetWindowOpenTemperature, Void> {

    /**
     * The caller's listener is passed straight through; with a Void reply type it learns of
     * success but receives no response data.
     */
    public SetWindowOpenTemperatureRequest(String accessPointId, SetWindowOpenTemperature body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setWindowOpenTemperature", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
