/*
 * Carries a SetAccelerationSensorTriggerAngle body to the setAccelerationSensorTriggerAngle
 * configuration path as an authenticated POST for one access point.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorTriggerAngle;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetAccelerationSensorTriggerAngleRequest
		extends AuthtokenHeaderRequest<SetAccelerationSensorTriggerAngle, Void> {

	public SetAccelerationSensorTriggerAngleRequest(
			String accessPointId,
			SetAccelerationSensorTriggerAngle body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The listener is a Volley Listener of Void, matching the converter's Void type; the
		// generic parameters of AuthtokenHeaderRequest bind the body type and this result type
		// together.
		super(Method.POST, "/hmip/device/configuration/setAccelerationSensorTriggerAngle",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
