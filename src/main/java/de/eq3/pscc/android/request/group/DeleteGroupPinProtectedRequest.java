/*
 * Sends a DeleteGroup body as a POST to the PIN-protected group deletion path. It is built on
 * PinRequest, which receives the pin together with the auth token.
 */
package de.eq3.pscc.android.request.group;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.network.request.PinRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a DeleteGroup body to /hmip/group/deleteGroupPinProtected, with the PIN header.
 */
public class DeleteGroupPinProtectedRequest extends PinRequest<DeleteGroup, Void> {

    /**
     * authToken, pin and baseUrl are adjacent Strings, so passing the pin in the token's place
     * would still compile. Keep this order.
     */
    public DeleteGroupPinProtectedRequest(String accessPointId, DeleteGroup body, Listener<Void> listener, String authToken, String pin, String baseUrl) {
        super(Method.POST, "/hmip/group/deleteGroupPinProtected", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, pin, baseUrl);
    }
}
