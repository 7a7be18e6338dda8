/*
 * Asks the server, by POST through AuthtokenHeaderRequest, to apply a
 * SetAccelerationSensorSensitivity body to a device behind the given access point.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorSensitivity;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetAccelerationSensorSensitivityRequest
		extends AuthtokenHeaderRequest<SetAccelerationSensorSensitivity, Void> {

	public SetAccelerationSensorSensitivityRequest(
			String accessPointId,
			SetAccelerationSensorSensitivity body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The path is fixed, so every instance targets setAccelerationSensorSensitivity; only the
		// body, access point, listener, token and base URL vary between calls.
		super(Method.POST, "/hmip/device/configuration/setAccelerationSensorSensitivity",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
