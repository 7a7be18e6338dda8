/*
 * Sends a SetReferenceRunningTime body as an authenticated POST to the
 * setSlatsReferenceRunningTime path. The body class name mentions no slats, so here the path is
 * what names them.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetReferenceRunningTime;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetReferenceRunningTime body to /hmip/device/configuration/setSlatsReferenceRunningTime.
 */
public class SetSlatsReferenceRunningTimeRequest extends AuthtokenHeaderRequest<SetReferenceRunningTime, Void> {

    public SetSlatsReferenceRunningTimeRequest(String accessPointId, SetReferenceRunningTime body, Listener<Void> listener, String authToken, String baseUrl) {
        // The answer is typed Void, so the listener can only be handed null.
        super(Method.POST, "/hmip/device/configuration/setSlatsReferenceRunningTime", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
