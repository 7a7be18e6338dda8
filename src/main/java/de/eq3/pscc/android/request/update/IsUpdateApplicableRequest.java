/*
 * POSTs an IsUpdateApplicable body to isUpdateApplicable for one access point as an auth-token
 * request.
 */
package de.eq3.pscc.android.request.update;

import com.android.volley.Request;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.IsUpdateApplicable;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class IsUpdateApplicableRequest extends AuthtokenHeaderRequest<IsUpdateApplicable, Void> {

	public IsUpdateApplicableRequest(
			String accessPointId, IsUpdateApplicable params,
			Listener<Void> listener, String authToken, String baseUrl) {
		// With a Void converter the listener receives no parsed answer, so success of the call is
		// the only signal it gets.
		super(Request.Method.POST, "/hmip/device/isUpdateApplicable", accessPointId, params, listener,
                new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
