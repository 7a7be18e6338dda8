/*
 * Builds an authenticated POST that sends an AssignChannelGroupToFloorHeatingSpecificGroupRequest
 * body to the device heating path of the same name and expects no payload.
 */
package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToFloorHeatingSpecificGroupRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a AssignChannelGroupToFloorHeatingSpecificGroupRequest body to
 * /hmip/device/heating/assignChannelGroupToFloorHeatingSpecificGroup.
 */
public class AssignChannelGroupToFloorHeatingSpecificGroupCall extends AuthtokenHeaderRequest<AssignChannelGroupToFloorHeatingSpecificGroupRequest, Void> {

    /**
     * ListAssignableFloorHeatingSpecificGroupsForChannelGroupCall also posts to the heating path
     * but declares a typed answer. The listener here is typed Void and can receive only null.
     */
    public AssignChannelGroupToFloorHeatingSpecificGroupCall(String accessPointId, AssignChannelGroupToFloorHeatingSpecificGroupRequest body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/heating/assignChannelGroupToFloorHeatingSpecificGroup", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
