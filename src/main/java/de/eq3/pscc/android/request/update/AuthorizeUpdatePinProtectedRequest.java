/*
 * This is the PIN-protected form of update authorization. It POSTs an AuthorizeUpdate body to
 * authorizeUpdatePinProtected through PinRequest, which takes the PIN alongside the auth token.
 */
package de.eq3.pscc.android.request.update;

import com.android.volley.Request;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.AuthorizeUpdate;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class AuthorizeUpdatePinProtectedRequest extends PinRequest<AuthorizeUpdate, Void> {

	public AuthorizeUpdatePinProtectedRequest(
			String accessPointId, AuthorizeUpdate params,
			Listener<Void> listener, String authToken, String pin, String baseUrl) {
		// Unlike the configuration requests, this path itself carries the PinProtected suffix.
		super(Request.Method.POST, "/hmip/device/authorizeUpdatePinProtected", accessPointId, params,
                listener, new JsonConverter<Void>(Void.class),
                authToken, pin,
                baseUrl);
	}

}
