package de.eq3.pscc.android.service.cloud.request.calls.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest body to
 * /hmip/device/heating/listAssignableRemoteControlSpecificFunctionForChannelGroup. The answer is a
 * ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse.
 */
public class ListAssignableRemoteControlSpecificFunctionForChannelGroupCall extends AuthtokenHeaderRequest<ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest, ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse> {

    public ListAssignableRemoteControlSpecificFunctionForChannelGroupCall(String accessPointId, ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest body, Listener<ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/heating/listAssignableRemoteControlSpecificFunctionForChannelGroup", accessPointId, body, listener, new JsonConverter<>(ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse.class), authToken, baseUrl);
    }
}
