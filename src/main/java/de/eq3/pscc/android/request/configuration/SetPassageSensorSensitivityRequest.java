/*
 * Sends a SetPassageSensorSensitivity body by POST to the passage-sensor sensitivity configuration
 * path for one access point, authenticated through AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetPassageSensorSensitivity;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetPassageSensorSensitivityRequest
		extends AuthtokenHeaderRequest<SetPassageSensorSensitivity, Void> {

	public SetPassageSensorSensitivityRequest(
			String accessPointId,
			SetPassageSensorSensitivity body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The Void converter leaves the listener with only the fact of success.
		super(Method.POST, "/hmip/device/configuration/setPassageSensorSensitivity",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
