/*
 * Wraps the heating group call that sets the pump protection duration in a Volley request, with
 * the body typed as SetPumpProtectionDurationForGroup.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetPumpProtectionDurationForGroup;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetPumpProtectionDurationForGroup body to /hmip/group/heating/setPumpProtectionDuration.
 */
public class SetPumpProtectionDurationRequest extends AuthtokenHeaderRequest<SetPumpProtectionDurationForGroup, Void> {

    /**
     * The duration is not validated here; whatever the body holds goes to AuthtokenHeaderRequest
     * together with the caller's token, access point id and base URL.
     */
    public SetPumpProtectionDurationRequest(String accessPointId, SetPumpProtectionDurationForGroup body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setPumpProtectionDuration", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
