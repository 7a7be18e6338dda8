/*
 * Wraps the valve position threshold setting of a heating group as a Volley POST request typed
 * with SetValvePositionThreshold and Void.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetValvePositionThreshold;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetValvePositionThreshold body to /hmip/group/heating/setValvePositionThreshold.
 */
public class SetValvePositionThresholdRequest extends AuthtokenHeaderRequest<SetValvePositionThreshold, Void> {

    public SetValvePositionThresholdRequest(String accessPointId, SetValvePositionThreshold body, Listener<Void> listener, String authToken, String baseUrl) {
        // Only the method, the path literal and the Void converter are fixed here; changing the
        // path means editing this literal, since nothing else in the class builds it.
        super(Method.POST, "/hmip/group/heating/setValvePositionThreshold", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
