/*
 * Sends a DeleteGroup body as an authenticated POST to the group deletion path. Unlike
 * DeleteGroupPinProtectedRequest, it takes no pin.
 */
package de.eq3.pscc.android.request.group;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a DeleteGroup body to /hmip/group/deleteGroup.
 */
public class DeleteGroupRequest extends AuthtokenHeaderRequest<DeleteGroup, Void> {

    public DeleteGroupRequest(String accessPointId, DeleteGroup body, Listener<Void> listener, String authToken, String baseUrl) {
        // The answer is Void, so the listener can receive only null.
        super(Method.POST, "/hmip/group/deleteGroup", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
