package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.ListAssignmentTargetsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignmentTargetsForChannelGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ListAssignmentTargetsForChannelGroupRequest body to
 * /hmip/device/listAssignmentTargetsForChannelGroup. The answer is a
 * ListAssignmentTargetsForChannelGroupResponse.
 */
public class ListAssignmentTargetsForChannelGroupCall extends AuthtokenHeaderRequest<ListAssignmentTargetsForChannelGroupRequest, ListAssignmentTargetsForChannelGroupResponse> {

    public ListAssignmentTargetsForChannelGroupCall(String accessPointId, ListAssignmentTargetsForChannelGroupRequest body, Listener<ListAssignmentTargetsForChannelGroupResponse> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/listAssignmentTargetsForChannelGroup", accessPointId, body, listener, new JsonConverter<>(ListAssignmentTargetsForChannelGroupResponse.class), authToken, baseUrl);
    }
}
