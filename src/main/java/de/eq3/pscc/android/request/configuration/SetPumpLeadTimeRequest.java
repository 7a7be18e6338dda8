/*
 * Issues an authenticated POST with a SetPumpLeadTime body to the setPumpLeadTime configuration
 * path and expects a Void answer.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetPumpLeadTime;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetPumpLeadTime body to /hmip/device/configuration/setPumpLeadTime.
 */
public class SetPumpLeadTimeRequest extends AuthtokenHeaderRequest<SetPumpLeadTime, Void> {

    public SetPumpLeadTimeRequest(String accessPointId, SetPumpLeadTime body, Listener<Void> listener, String authToken, String baseUrl) {
        // Void as the answer type leaves null as the listener's only possible value. The remaining
        // arguments pass through unchanged.
        super(Method.POST, "/hmip/device/configuration/setPumpLeadTime", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
