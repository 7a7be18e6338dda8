/*
 * Sends a SetEventDelay body by POST to setEventDelay for one access point, authenticated through
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetEventDelay;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetEventDelayRequest extends AuthtokenHeaderRequest<SetEventDelay, Void> {

	public SetEventDelayRequest(
			String accessPointId,
			SetEventDelay body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The token and base URL are passed last, in that order, as the superclass expects.
		super(Method.POST, "/hmip/device/configuration/setEventDelay",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
