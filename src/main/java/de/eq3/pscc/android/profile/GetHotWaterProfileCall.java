/*
 * Fetches a hot water profile by posting a GetGroupProfileRequest to the heating
 * getHotWaterProfile path with the auth token. The body is decoded into AbstractProfile, the same
 * result type the general profile fetch uses.
 */
package de.eq3.pscc.android.profile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class GetHotWaterProfileCall extends AuthtokenHeaderRequest<GetGroupProfileRequest, AbstractProfile>{
    
    /**
     * The converter is bound to AbstractProfile, so the listener must accept that type.
     */
    public GetHotWaterProfileCall(String accessPointId, GetGroupProfileRequest request,
            Listener<AbstractProfile> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/heating/getHotWaterProfile", accessPointId, request, listener,
                new JsonConverter<AbstractProfile>(AbstractProfile.class), authToken, baseUrl);
    }
}
