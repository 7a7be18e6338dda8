/*
 * Packages a heating group's pump protection switching interval setting as a Volley POST request
 * whose answer is read as Void.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetPumpProtectionSwitchingIntervalForGroup;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetPumpProtectionSwitchingIntervalForGroup body to
 * /hmip/group/heating/setPumpProtectionSwitchingInterval.
 */
public class SetPumpProtectionSwitchingIntervalRequest extends AuthtokenHeaderRequest<SetPumpProtectionSwitchingIntervalForGroup, Void> {

    /**
     * The body is typed per endpoint, so passing another group DTO is a compile error rather than
     * a wrong payload; the path string, though, is not checked against it.
     */
    public SetPumpProtectionSwitchingIntervalRequest(String accessPointId, SetPumpProtectionSwitchingIntervalForGroup body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setPumpProtectionSwitchingInterval", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
