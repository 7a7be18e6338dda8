/*
 * Sends a SetPumpProtectionSwitchingInterval body as an authenticated POST to the matching
 * configuration path. The only choices made here are the method, the path and a Void answer type.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionSwitchingInterval;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetPumpProtectionSwitchingInterval body to
 * /hmip/device/configuration/setPumpProtectionSwitchingInterval.
 */
public class SetPumpProtectionSwitchingIntervalRequest extends AuthtokenHeaderRequest<SetPumpProtectionSwitchingInterval, Void> {

    public SetPumpProtectionSwitchingIntervalRequest(String accessPointId, SetPumpProtectionSwitchingInterval body, Listener<Void> listener, String authToken, String baseUrl) {
        // A Void answer means the listener can receive nothing but null. Any reaction must rely on
        // the listener being called rather than on a returned value.
        super(Method.POST, "/hmip/device/configuration/setPumpProtectionSwitchingInterval", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
