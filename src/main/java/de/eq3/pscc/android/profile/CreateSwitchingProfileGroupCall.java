/*
 * Posts a CreateProfileGroupRequest to the createSwitchingProfileGroup path with the auth token
 * and base URL through AuthtokenHeaderRequest. The reply is decoded as CreateProfileGroupResponse
 * for the listener.
 */
package de.eq3.pscc.android.profile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.profile.CreateProfileGroupRequest;
import de.eq3.pscc.android.api.dto.group.profile.CreateProfileGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class CreateSwitchingProfileGroupCall extends AuthtokenHeaderRequest<CreateProfileGroupRequest, CreateProfileGroupResponse>{
    
    /**
     * Arguments are passed on in parent order; the path string alone separates this from the
     * shutter-group call.
     */
    public CreateSwitchingProfileGroupCall(String accessPointId, CreateProfileGroupRequest request,
            Listener<CreateProfileGroupResponse> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/profile/createSwitchingProfileGroup", accessPointId, request, listener,
                new JsonConverter<CreateProfileGroupResponse>(CreateProfileGroupResponse.class), authToken, baseUrl);
    }
    
}
