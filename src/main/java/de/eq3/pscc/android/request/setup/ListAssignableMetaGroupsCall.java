/*
 * Posts a ListAssignableMetaGroupsRequest body with authentication to
 * /hmip/device/listAssignableMetaGroups. Unlike the Void-typed calls, it declares
 * ListAssignableMetaGroupsResponse as its answer type.
 */
package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.ListAssignableMetaGroupsRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableMetaGroupsResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a ListAssignableMetaGroupsRequest body to /hmip/device/listAssignableMetaGroups. The answer
 * is a ListAssignableMetaGroupsResponse.
 */
public class ListAssignableMetaGroupsCall extends AuthtokenHeaderRequest<ListAssignableMetaGroupsRequest, ListAssignableMetaGroupsResponse> {

    /**
     * Keep the listener, the superclass type argument and the converter class all naming
     * ListAssignableMetaGroupsResponse. A mismatch would leave the listener typed for one class
     * while the converter targets another.
     */
    public ListAssignableMetaGroupsCall(String accessPointId, ListAssignableMetaGroupsRequest body, Listener<ListAssignableMetaGroupsResponse> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/listAssignableMetaGroups", accessPointId, body, listener, new JsonConverter<>(ListAssignableMetaGroupsResponse.class), authToken, baseUrl);
    }
}
