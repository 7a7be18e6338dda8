/*
 * Builds an authenticated POST carrying a SetTopBottomReferenceRunningTimes body to the
 * configuration path of the same name. The class decides only the method, the path and the Void
 * answer type.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetTopBottomReferenceRunningTimes;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetTopBottomReferenceRunningTimes body to
 * /hmip/device/configuration/setTopBottomReferenceRunningTimes.
 */
public class SetTopBottomReferenceRunningTimesRequest extends AuthtokenHeaderRequest<SetTopBottomReferenceRunningTimes, Void> {

    public SetTopBottomReferenceRunningTimesRequest(String accessPointId, SetTopBottomReferenceRunningTimes body, Listener<Void> listener, String authToken, String baseUrl) {
        // Void as the answer type leaves null as the only value the listener can receive, so the
        // listener's argument carries no data.
        super(Method.POST, "/hmip/device/configuration/setTopBottomReferenceRunningTimes", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
