/*
 * A request type that fixes POST and the boiler follow-up time path, with a Void reply, on top of
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetBoilerFollowUpTime;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetBoilerFollowUpTime body to /hmip/group/heating/setBoilerFollowUpTime.
 */
public class SetBoilerFollowUpTimeRequest extends AuthtokenHeaderRequest<SetBoilerFollowUpTime, Void> {

    /**
     * All five caller arguments reach the superclass untouched; the class contributes only the
     * fixed method, path and converter.
     */
    public SetBoilerFollowUpTimeRequest(String accessPointId, SetBoilerFollowUpTime body, Listener<Void> listener, String authToken, String baseUrl) {
        // A Void converter leaves the listener a null argument, so only the fact of success is
        // reported.
        super(Method.POST, "/hmip/group/heating/setBoilerFollowUpTime", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
