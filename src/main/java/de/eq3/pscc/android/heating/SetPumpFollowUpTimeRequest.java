/*
 * Carries a heating group's pump follow-up time setting to the API as a Volley POST request that
 * answers with Void.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetPumpFollowUpTimeForGroup;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetPumpFollowUpTimeForGroup body to /hmip/group/heating/setPumpFollowUpTime.
 */
public class SetPumpFollowUpTimeRequest extends AuthtokenHeaderRequest<SetPumpFollowUpTimeForGroup, Void> {

    /**
     * Argument order matters: accessPointId comes before body, and authToken and baseUrl come
     * after listener, mirroring the super call's order minus the fixed values.
     */
    public SetPumpFollowUpTimeRequest(String accessPointId, SetPumpFollowUpTimeForGroup body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setPumpFollowUpTime", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
