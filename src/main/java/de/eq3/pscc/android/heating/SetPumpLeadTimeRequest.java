/*
 * Packages a group's pump lead time setting as a Volley POST request whose reply is parsed into
 * Void rather than a DTO.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetPumpLeadTimeForGroup;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetPumpLeadTimeForGroup body to /hmip/group/heating/setPumpLeadTime.
 */
public class SetPumpLeadTimeRequest extends AuthtokenHeaderRequest<SetPumpLeadTimeForGroup, Void> {

    /**
     * A new converter instance is built for each request object, so no converter state is shared
     * between separate calls.
     */
    public SetPumpLeadTimeRequest(String accessPointId, SetPumpLeadTimeForGroup body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setPumpLeadTime", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
