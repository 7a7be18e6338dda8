/*
 * Posts a ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest body with authentication
 * to the matching heating path. Unlike the Void-typed requests beside it, it declares
 * ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse as its answer type and builds a
 * JsonConverter for that class.
 */
package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest body to
 * /hmip/device/heating/listAssignableFloorHeatingSpecificGroupsForChannelGroup. The answer is a
 * ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse.
 */
public class ListAssignableFloorHeatingSpecificGroupsForChannelGroupCall extends AuthtokenHeaderRequest<ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest, ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse> {

    /**
     * Three things name the same response type: the listener's type argument, the superclass's
     * second type argument and the class handed to JsonConverter. Changing the answer type means
     * keeping all three in agreement.
     */
    public ListAssignableFloorHeatingSpecificGroupsForChannelGroupCall(String accessPointId, ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest body, Listener<ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse> listener, String authToken, String baseUrl) {
        // The .class literal carries the response type at runtime, which the erased generic type
        // argument cannot.
        super(Method.POST, "/hmip/device/heating/listAssignableFloorHeatingSpecificGroupsForChannelGroup", accessPointId, body, listener, new JsonConverter<>(ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse.class), authToken, baseUrl);
    }
}
