/*
 * Posts a SetPassageTimeout body to setPassageTimeout for the given access point, with the auth
 * token handed to AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetPassageTimeout;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetPassageTimeoutRequest
		extends AuthtokenHeaderRequest<SetPassageTimeout, Void> {

	public SetPassageTimeoutRequest(
			String accessPointId,
			SetPassageTimeout body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The path is fixed, so callers vary only the body and the connection details.
		super(Method.POST, "/hmip/device/configuration/setPassageTimeout",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
