/*
 * Posts a SendDoorCommandRequest body with authentication to the access-control sendDoorCommand
 * group path and expects no payload back.
 */
package de.eq3.pscc.android.request.group.access;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.access.SendDoorCommandRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SendDoorCommandRequest body to /hmip/group/access_control/sendDoorCommand.
 */
public class AccessSendDoorCommandRequest extends AuthtokenHeaderRequest<SendDoorCommandRequest, Void> {

    /**
     * The body type's name ends in Request, but it is only the body. The Volley request is this
     * class itself, and its three String arguments are told apart by position.
     */
    public AccessSendDoorCommandRequest(String accessPointId, SendDoorCommandRequest body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/access_control/sendDoorCommand", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
