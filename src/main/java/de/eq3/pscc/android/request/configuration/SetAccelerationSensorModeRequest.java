/*
 * Posts a SetAccelerationSensorMode body to the setAccelerationSensorMode configuration path for
 * one access point, with authentication left to AuthtokenHeaderRequest via the auth token.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorMode;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetAccelerationSensorModeRequest
		extends AuthtokenHeaderRequest<SetAccelerationSensorMode, Void> {

	public SetAccelerationSensorModeRequest(
			String accessPointId,
			SetAccelerationSensorMode body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// Argument order matters to the superclass: method, path, access point, body, listener,
		// converter, then token and base URL.
		super(Method.POST, "/hmip/device/configuration/setAccelerationSensorMode",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
