/*
 * Issues an authenticated POST with a SetValveProtectionSwitchingInterval body to the matching
 * configuration path, leaving all other handling to AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionSwitchingInterval;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetValveProtectionSwitchingInterval body to
 * /hmip/device/configuration/setValveProtectionSwitchingInterval.
 */
public class SetValveProtectionSwitchingIntervalRequest extends AuthtokenHeaderRequest<SetValveProtectionSwitchingInterval, Void> {

    public SetValveProtectionSwitchingIntervalRequest(String accessPointId, SetValveProtectionSwitchingInterval body, Listener<Void> listener, String authToken, String baseUrl) {
        // The converter targets Void, so null is the only value the listener can get. The path
        // starts with a slash and is passed separately from baseUrl.
        super(Method.POST, "/hmip/device/configuration/setValveProtectionSwitchingInterval", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
