/*
 * Packages an edit of a heating profile as a Volley POST request with an UpdateProfile body and a
 * reply read as Void.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.UpdateProfile;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a UpdateProfile body to /hmip/group/heating/updateProfile.
 */
public class UpdateProfileRequest extends AuthtokenHeaderRequest<UpdateProfile, Void> {

    /**
     * The whole updated profile travels in the body the caller built; this class adds only the
     * method, path and reply converter.
     */
    public UpdateProfileRequest(String accessPointId, UpdateProfile body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/heating/updateProfile", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
