/*
 * Fetches a profile behind a PIN. The same GetGroupProfileRequest is posted to
 * getProfilePinProtected through PinRequest, which also receives the PIN, and the reply is decoded
 * into AbstractProfile.
 */
package de.eq3.pscc.android.profile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class GetProfilePinProtectedCall extends PinRequest<GetGroupProfileRequest, AbstractProfile> {
    
    /**
     * The pin argument sits between authToken and baseUrl, matching the order PinRequest expects.
     */
    public GetProfilePinProtectedCall(String accessPointId, GetGroupProfileRequest request,
            Listener<AbstractProfile> listener, String authToken, String pin, String baseUrl) {
        super(Method.POST, "/hmip/group/profile/getProfilePinProtected", accessPointId, request, listener,
                new JsonConverter<AbstractProfile>(AbstractProfile.class), authToken,pin, baseUrl);
    }
}
