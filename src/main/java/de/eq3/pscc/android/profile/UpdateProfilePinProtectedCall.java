/*
 * Updates a profile behind a PIN. An UpdateAbstractProfileRequest is posted to
 * updateProfilePinProtected through PinRequest, which takes the PIN with the auth token and base
 * URL, and the reply is converted to Void.
 */
package de.eq3.pscc.android.profile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAbstractProfileRequest;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class UpdateProfilePinProtectedCall extends PinRequest<UpdateAbstractProfileRequest, Void> {
    
    /**
     * Mirrors UpdateProfileCall's constructor but adds pin between authToken and baseUrl.
     */
    public UpdateProfilePinProtectedCall(String accessPointId, UpdateAbstractProfileRequest request,
            Listener<Void> listener, String authToken, String pin, String baseUrl) {
        super(Method.POST, "/hmip/group/profile/updateProfilePinProtected", accessPointId, request, listener,
                new JsonConverter<Void>(Void.class), authToken,pin, baseUrl);
    }
}
