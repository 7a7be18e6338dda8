/*
 * Sends a SetGroupName body as an authenticated POST to the group setGroupLabel path, with no pin
 * and a Void answer.
 */
package de.eq3.pscc.android.request.group;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.SetGroupName;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetGroupName body to /hmip/group/setGroupLabel.
 */
public class SetGroupLabelRequest extends AuthtokenHeaderRequest<SetGroupName, Void> {

    public SetGroupLabelRequest(String accessPointId, SetGroupName body, Listener<Void> listener, String authToken, String baseUrl) {
        // The Void converter means the listener's only possible argument is null, so nothing is
        // read from the answer.
        super(Method.POST, "/hmip/group/setGroupLabel", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
