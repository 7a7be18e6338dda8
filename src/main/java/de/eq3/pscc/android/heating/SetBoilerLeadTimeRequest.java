/*
 * Pins the boiler lead time call to POST with a Void reply; the body and credentials come from the
 * caller.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetBoilerLeadTime;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetBoilerLeadTime body to /hmip/group/heating/setBoilerLeadTime.
 */
public class SetBoilerLeadTimeRequest extends AuthtokenHeaderRequest<SetBoilerLeadTime, Void> {

    /**
     * Holds no fields; its one job is to forward its arguments in the order the superclass
     * expects.
     */
    public SetBoilerLeadTimeRequest(String accessPointId, SetBoilerLeadTime body, Listener<Void> listener, String authToken, String baseUrl) {
        // Since Void has no instances, the listener only ever gets null on success.
        super(Method.POST, "/hmip/group/heating/setBoilerLeadTime", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
