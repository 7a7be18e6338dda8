/*
 * Sends an AssignChannelGroupToRemoteSpecificFunctionRequest body as an authenticated POST to the
 * heating assignChannelGroupToRemoteControlSpecificFunction path, with Void as the answer type.
 */
package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToRemoteSpecificFunctionRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a AssignChannelGroupToRemoteSpecificFunctionRequest body to
 * /hmip/device/heating/assignChannelGroupToRemoteControlSpecificFunction.
 */
public class AssignChannelGroupToRemoteControlSpecificFunctionCall extends AuthtokenHeaderRequest<AssignChannelGroupToRemoteSpecificFunctionRequest, Void> {

    /**
     * The body class says RemoteSpecificFunction, while the class and path say
     * RemoteControlSpecificFunction. Whatever the names, this constructor fixes that pairing.
     */
    public AssignChannelGroupToRemoteControlSpecificFunctionCall(String accessPointId, AssignChannelGroupToRemoteSpecificFunctionRequest body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/heating/assignChannelGroupToRemoteControlSpecificFunction", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
