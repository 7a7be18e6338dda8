/*
 * A POST request type for the external clock cooling temperature call, with the method, path and a
 * Void reply fixed here and the body, credentials and base URL left to the caller.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetExternalClockCoolingTemperature;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetExternalClockCoolingTemperature body to
 * /hmip/group/heating/setExternalClockCoolingTemperature.
 */
public class SetExternalClockCoolingTemperatureRequest extends AuthtokenHeaderRequest<SetExternalClockCoolingTemperature, Void> {

    /**
     * Each argument is forwarded exactly as received, with no validation; only the order changes
     * to fit the superclass constructor.
     */
    public SetExternalClockCoolingTemperatureRequest(String accessPointId, SetExternalClockCoolingTemperature body, Listener<Void> listener, String authToken, String baseUrl) {
        // Void has no instances, so a successful call reaches the listener as null and carries no
        // reply data.
        super(Method.POST, "/hmip/group/heating/setExternalClockCoolingTemperature", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
