/*
 * Posts a SetGroupPinRequest body to the group setAuthorizationPin path through PinRequest, so the
 * call takes a pin argument in addition to the auth token.
 */
package de.eq3.pscc.android.request.group;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.SetGroupPinRequest;
import de.eq3.pscc.android.network.request.PinRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetGroupPinRequest body to /hmip/group/setAuthorizationPin, with the PIN header.
 */
public class SetGroupAuthorizationPinRequest extends PinRequest<SetGroupPinRequest, Void> {

    /**
     * The pin argument goes to PinRequest apart from the body. It sits between authToken and
     * baseUrl, all of them Strings, so their order must be kept.
     */
    public SetGroupAuthorizationPinRequest(String accessPointId, SetGroupPinRequest body, Listener<Void> listener, String authToken, String pin, String baseUrl) {
        super(Method.POST, "/hmip/group/setAuthorizationPin", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, pin, baseUrl);
    }
}
