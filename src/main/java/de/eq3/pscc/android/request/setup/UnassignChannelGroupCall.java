package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.UnassignChannelGroupRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a UnassignChannelGroupRequest body to /hmip/device/unassignChannelGroup.
 */
public class UnassignChannelGroupCall extends AuthtokenHeaderRequest<UnassignChannelGroupRequest, Void> {

    public UnassignChannelGroupCall(String accessPointId, UnassignChannelGroupRequest body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/unassignChannelGroup", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
