/*
 * Updates a hot water profile by posting an UpdateAbstractProfileRequest to the heating
 * updateHotWaterProfile path with the auth token and no PIN, using a Void converter.
 */
package de.eq3.pscc.android.profile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAbstractProfileRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class UpdateHotWaterProfileCall extends AuthtokenHeaderRequest<UpdateAbstractProfileRequest, Void>{
    
    /**
     * Shares its request type with the profile update calls; only the path differs from
     * UpdateProfileCall.
     */
    public UpdateHotWaterProfileCall(String accessPointId, UpdateAbstractProfileRequest request,
            Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/heating/updateHotWaterProfile", accessPointId, request, listener,
                new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }
}
