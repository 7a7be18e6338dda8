/*
 * Unlike the Void-reply requests, this one posts a GetProfile body and has its JSON reply
 * converted into a Profile for the listener.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.GetProfile;
import de.eq3.pscc.android.data.model.profile.climate.Profile;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a GetProfile body to /hmip/group/heating/getProfile. The answer is a Profile.
 */
public class GetProfileRequest extends AuthtokenHeaderRequest<GetProfile, Profile> {

    /**
     * Arguments are forwarded unchanged; the listener is typed to Profile to match the converter
     * chosen below.
     */
    public GetProfileRequest(String accessPointId, GetProfile body, Listener<Profile> listener, String authToken, String baseUrl) {
        // The converter targets Profile.class, so its result is what the listener receives;
        // changing this class also changes the listener's type.
        super(Method.POST, "/hmip/group/heating/getProfile", accessPointId, body, listener, new JsonConverter<>(Profile.class), authToken, baseUrl);
    }
}
