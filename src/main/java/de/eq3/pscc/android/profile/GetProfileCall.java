/*
 * Requests a group profile by posting a GetGroupProfileRequest to the profile getProfile path with
 * only the auth token, and decodes the reply into AbstractProfile.
 */
package de.eq3.pscc.android.profile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class GetProfileCall extends AuthtokenHeaderRequest<GetGroupProfileRequest, AbstractProfile>{
	
	/**
	 * For the PIN-guarded case, GetProfilePinProtectedCall posts the same request type to a
	 * separate path.
	 */
	public GetProfileCall(String accessPointId, GetGroupProfileRequest request,
			Listener<AbstractProfile> listener, String authToken, String baseUrl) {
		super(Method.POST, "/hmip/group/profile/getProfile", accessPointId, request, listener,
				new JsonConverter<AbstractProfile>(AbstractProfile.class), authToken, baseUrl);
	}

}
