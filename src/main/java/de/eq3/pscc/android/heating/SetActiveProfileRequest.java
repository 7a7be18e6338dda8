/*
 * Binds the set active profile call to POST and a reply without data, with all sending inherited
 * from the superclass.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetActiveProfile;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetActiveProfile body to /hmip/group/heating/setActiveProfile.
 */
public class SetActiveProfileRequest extends AuthtokenHeaderRequest<SetActiveProfile, Void> {

    /**
     * No validation happens here; the constructor only passes its arguments on in the superclass
     * order.
     */
    public SetActiveProfileRequest(String accessPointId, SetActiveProfile body, Listener<Void> listener, String authToken, String baseUrl) {
        // The listener is typed to Void and so receives null once the call succeeds.
        super(Method.POST, "/hmip/group/heating/setActiveProfile", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
