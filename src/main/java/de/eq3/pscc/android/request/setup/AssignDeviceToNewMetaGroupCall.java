/*
 * Sends an AssignDeviceToNewMetaGroupRequest body as an authenticated POST to
 * /hmip/device/assignDeviceToNewMetaGroup, expecting no payload.
 */
package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.AssignDeviceToNewMetaGroupRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a AssignDeviceToNewMetaGroupRequest body to /hmip/device/assignDeviceToNewMetaGroup.
 */
public class AssignDeviceToNewMetaGroupCall extends AuthtokenHeaderRequest<AssignDeviceToNewMetaGroupRequest, Void> {

    /**
     * The signature is the same as AssignDeviceToMetaGroupCall except for the body type. The three
     * String arguments are told apart only by position.
     */
    public AssignDeviceToNewMetaGroupCall(String accessPointId, AssignDeviceToNewMetaGroupRequest body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/assignDeviceToNewMetaGroup", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
