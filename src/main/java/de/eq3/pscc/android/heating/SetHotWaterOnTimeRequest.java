/*
 * Wraps the hot-water on-time call of the heating group API as a Volley request with a Void reply.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnTime;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetOnTime body to /hmip/group/heating/setHotWaterOnTime.
 */
public class SetHotWaterOnTimeRequest extends AuthtokenHeaderRequest<SetOnTime, Void> {

    /**
     * The body type SetOnTime comes from the linked configuration DTO package rather than the
     * heating one, so changes to that shared class also alter this request's payload.
     */
    public SetHotWaterOnTimeRequest(String accessPointId, SetOnTime body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setHotWaterOnTime", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
