package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.StartInclusionModeForDevice;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a StartInclusionModeForDevice body to /hmip/home/startInclusionModeForDevice.
 */
public class StartInclusionModeForDeviceCall extends AuthtokenHeaderRequest<StartInclusionModeForDevice, Void> {

    public StartInclusionModeForDeviceCall(String accessPointId, StartInclusionModeForDevice body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/startInclusionModeForDevice", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
