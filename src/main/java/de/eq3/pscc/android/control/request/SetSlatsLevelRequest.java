/*
 * A POST request type for the slats level call whose reply carries no content, with all work left
 * to the superclass.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SetSlatsLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetSlatsLevel body to /hmip/device/control/setSlatsLevel.
 */
public class SetSlatsLevelRequest extends AuthtokenHeaderRequest<SetSlatsLevel, Void> {

    /**
     * All arguments pass through unaltered into the superclass constructor, around the fixed
     * method, path and converter.
     */
    public SetSlatsLevelRequest(String accessPointId, SetSlatsLevel body, Listener<Void> listener, String authToken, String baseUrl) {
        // A Void target type leaves the listener with only null after a successful call.
        super(Method.POST, "/hmip/device/control/setSlatsLevel", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
