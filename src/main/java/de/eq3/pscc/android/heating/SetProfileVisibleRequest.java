/*
 * Represents the call that changes a heating profile's visibility as a Volley request with a
 * SetProfileVisible body and no typed reply.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetProfileVisible;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetProfileVisible body to /hmip/group/heating/setProfileVisible.
 */
public class SetProfileVisibleRequest extends AuthtokenHeaderRequest<SetProfileVisible, Void> {

    public SetProfileVisibleRequest(String accessPointId, SetProfileVisible body, Listener<Void> listener, String authToken, String baseUrl) {
        // new JsonConverter<>(Void.class) gives the base class a converter whose target is Void,
        // matching the Listener<Void>, so the listener gets no payload object.
        super(Method.POST, "/hmip/group/heating/setProfileVisible", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
