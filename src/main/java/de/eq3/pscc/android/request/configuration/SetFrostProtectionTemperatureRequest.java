/*
 * Posts a SetFrostProtectionTemperature body to the frost-protection configuration path for the
 * given access point as an authenticated request.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetFrostProtectionTemperature;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetFrostProtectionTemperatureRequest
		extends AuthtokenHeaderRequest<SetFrostProtectionTemperature, Void> {

	public SetFrostProtectionTemperatureRequest(
			String accessPointId,
			SetFrostProtectionTemperature body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The converter is created per request with Void.class, so no converter instance is shared
		// between requests.
		super(Method.POST, "/hmip/device/configuration/setFrostProtectionTemperature",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
