/*
 * A thin request type for the external clock heating temperature call that pins POST, its path and
 * a Void reply, with everything else coming from the caller.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetExternalClockHeatingTemperature;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetExternalClockHeatingTemperature body to
 * /hmip/group/heating/setExternalClockHeatingTemperature.
 */
public class SetExternalClockHeatingTemperatureRequest extends AuthtokenHeaderRequest<SetExternalClockHeatingTemperature, Void> {

    /**
     * The arguments are handed on untouched to AuthtokenHeaderRequest, in that class's parameter
     * order, with the fixed values inserted.
     */
    public SetExternalClockHeatingTemperatureRequest(String accessPointId, SetExternalClockHeatingTemperature body, Listener<Void> listener, String authToken, String baseUrl) {
        // With the converter targeting Void, the listener gets null on success and the reply body
        // is not passed on.
        super(Method.POST, "/hmip/group/heating/setExternalClockHeatingTemperature", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
