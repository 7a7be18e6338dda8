/*
 * Posts a SetOperationLock body to setOperationLock for the given access point, as an auth-token
 * request rather than a PIN-protected one.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetOperationLock;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetOperationLockRequest
		extends AuthtokenHeaderRequest<SetOperationLock, Void> {

	public SetOperationLockRequest(
			String accessPointId,
			SetOperationLock body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The argument order follows AuthtokenHeaderRequest: path, access point, body, listener,
		// converter, token, then base URL.
		super(Method.POST, "/hmip/device/configuration/setOperationLock",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
