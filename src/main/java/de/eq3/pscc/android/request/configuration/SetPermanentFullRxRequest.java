/*
 * Sends a SetPermanentFullRx body by POST to the setPermanentFullRx configuration path as an
 * auth-token request for one access point.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetPermanentFullRx;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetPermanentFullRxRequest extends AuthtokenHeaderRequest<SetPermanentFullRx, Void> {

	public SetPermanentFullRxRequest(
			String accessPointId,
			SetPermanentFullRx body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// There is no typed response, because the converter targets Void.
		super(Method.POST, "/hmip/device/configuration/setPermanentFullRx",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
