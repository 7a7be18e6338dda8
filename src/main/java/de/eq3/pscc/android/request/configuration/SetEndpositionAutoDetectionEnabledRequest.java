/*
 * Posts a SetEndpositionAutoDetectionEnabled body to the end-position auto-detection configuration
 * path for a device under the given access point. The auth token is handled by
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetEndpositionAutoDetectionEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetEndpositionAutoDetectionEnabledRequest
		extends AuthtokenHeaderRequest<SetEndpositionAutoDetectionEnabled, Void> {

	public SetEndpositionAutoDetectionEnabledRequest(
			String accessPointId,
			SetEndpositionAutoDetectionEnabled body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// With a Void result type, the listener learns only that the call succeeded.
		super(Method.POST, "/hmip/device/configuration/setEndpositionAutoDetectionEnabled",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
