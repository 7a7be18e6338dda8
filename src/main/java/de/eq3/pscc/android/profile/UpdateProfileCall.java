/*
 * Posts an UpdateAbstractProfileRequest to the profile updateProfile path with just the auth
 * token. The reply is converted to Void, so the listener gets no payload.
 */
package de.eq3.pscc.android.profile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAbstractProfileRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class UpdateProfileCall extends AuthtokenHeaderRequest<UpdateAbstractProfileRequest, Void>{
	
	/**
	 * For PIN-guarded profiles, UpdateProfilePinProtectedCall sends the same request type with a
	 * PIN.
	 */
	public UpdateProfileCall(String accessPointId, UpdateAbstractProfileRequest request,
			Listener<Void> listener, String authToken, String baseUrl) {
		super(Method.POST, "/hmip/group/profile/updateProfile", accessPointId, request, listener,
				new JsonConverter<Void>(Void.class), authToken, baseUrl);
	}

}
