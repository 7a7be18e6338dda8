/*
 * Posts a SetProfileModeRequest to the profile setProfileMode path with the auth token. The
 * converter targets Void, so the listener can only ever be handed null.
 */
package de.eq3.pscc.android.profile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.profile.SetProfileModeRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetProfileModeCall extends AuthtokenHeaderRequest<SetProfileModeRequest, Void>{
	
	/**
	 * Method, path and converter are fixed; callers supply the access point, body, listener, token
	 * and base URL.
	 */
	public SetProfileModeCall(String accessPointId, SetProfileModeRequest request,
			Listener<Void> listener, String authToken, String baseUrl) {
		super(Method.POST, "/hmip/group/profile/setProfileMode", accessPointId, request, listener,
				new JsonConverter<Void>(Void.class), authToken, baseUrl);
	}
	 
}
