/*
 * Sends a SetAcousticAlarmTiming body as a POST to setAcousticAlarmTiming for the given access
 * point, with the auth token passed to AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmTiming;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetAcousticAlarmTimingRequest
		extends AuthtokenHeaderRequest<SetAcousticAlarmTiming, Void> {

	public SetAcousticAlarmTimingRequest(
			String accessPointId,
			SetAcousticAlarmTiming body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// No response data is parsed into a type here; the Void converter leaves the listener with
		// nothing but the fact of success.
		super(Method.POST, "/hmip/device/configuration/setAcousticAlarmTiming",
                accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
    }

}
