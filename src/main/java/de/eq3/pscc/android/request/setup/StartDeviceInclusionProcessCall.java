package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.StartDeviceInclusion;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a StartDeviceInclusion body to /hmip/home/startDeviceInclusionProcess.
 */
public class StartDeviceInclusionProcessCall extends AuthtokenHeaderRequest<StartDeviceInclusion, Void> {

    public StartDeviceInclusionProcessCall(String accessPointId, StartDeviceInclusion body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/startDeviceInclusionProcess", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
