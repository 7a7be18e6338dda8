/*
 * Represents the heating group set-point temperature call as a Volley POST request with a
 * SetSetPointTemperature body and a Void answer.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetSetPointTemperature;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetSetPointTemperature body to /hmip/group/heating/setSetPointTemperature.
 */
public class SetSetPointTemperatureRequest extends AuthtokenHeaderRequest<SetSetPointTemperature, Void> {

    /**
     * The temperature value lives in the body; this constructor neither reads nor range-checks it
     * before handing it to the base class.
     */
    public SetSetPointTemperatureRequest(String accessPointId, SetSetPointTemperature body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setSetPointTemperature", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
