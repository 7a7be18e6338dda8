/*
 * POSTs an AuthorizeUpdate body to authorizeUpdate with only the auth token. The PIN-protected
 * counterpart uses the same body type on a different path.
 */
package de.eq3.pscc.android.request.update;

import com.android.volley.Request;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.AuthorizeUpdate;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class AuthorizeUpdateRequest extends AuthtokenHeaderRequest<AuthorizeUpdate, Void> {

	public AuthorizeUpdateRequest(
			String accessPointId, AuthorizeUpdate params,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The listener gets Void on success.
		super(Request.Method.POST, "/hmip/device/authorizeUpdate", accessPointId, params, listener,
                new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
