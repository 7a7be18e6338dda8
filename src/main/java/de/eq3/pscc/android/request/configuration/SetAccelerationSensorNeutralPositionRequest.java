/*
 * Wraps a SetAccelerationSensorNeutralPosition body in an authenticated POST to the matching
 * device configuration path. The superclass receives the token, base URL and access point id as
 * given.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorNeutralPosition;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetAccelerationSensorNeutralPositionRequest
		extends AuthtokenHeaderRequest<SetAccelerationSensorNeutralPosition, Void> {

	public SetAccelerationSensorNeutralPositionRequest(
			String accessPointId,
			SetAccelerationSensorNeutralPosition body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// A Void converter means success is signalled to the listener without any response object
		// to read.
		super(Method.POST, "/hmip/device/configuration/setAccelerationSensorNeutralPosition",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
