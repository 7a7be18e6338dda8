/*
 * Posts an AssignDeviceToMetaGroupRequest body with authentication to
 * /hmip/device/assignDeviceToMetaGroup and treats the answer as Void.
 */
package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.AssignDeviceToMetaGroupRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a AssignDeviceToMetaGroupRequest body to /hmip/device/assignDeviceToMetaGroup.
 */
public class AssignDeviceToMetaGroupCall extends AuthtokenHeaderRequest<AssignDeviceToMetaGroupRequest, Void> {

    public AssignDeviceToMetaGroupCall(String accessPointId, AssignDeviceToMetaGroupRequest body, Listener<Void> listener, String authToken, String baseUrl) {
        // Arguments are forwarded unchanged. The Void converter leaves null as the listener's only
        // possible value.
        super(Method.POST, "/hmip/device/assignDeviceToMetaGroup", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
