/*
 * Posts an AssignChannelGroupToDoorLockSpecificFunction body with authentication to the device
 * security path of the same name. Despite the Call suffix, it is a request class like its
 * neighbours and expects a Void answer.
 */
package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToDoorLockSpecificFunction;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a AssignChannelGroupToDoorLockSpecificFunction body to
 * /hmip/device/security/assignChannelGroupToDoorLockSpecificFunction.
 */
public class AssignChannelGroupToDoorLockSpecificFunctionCall extends AuthtokenHeaderRequest<AssignChannelGroupToDoorLockSpecificFunction, Void> {

    public AssignChannelGroupToDoorLockSpecificFunctionCall(String accessPointId, AssignChannelGroupToDoorLockSpecificFunction body, Listener<Void> listener, String authToken, String baseUrl) {
        // The path lives under /hmip/device/security rather than the heating path or the plain
        // /hmip/device path used by the neighbouring setup calls.
        super(Method.POST, "/hmip/device/security/assignChannelGroupToDoorLockSpecificFunction", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
