/*
 * Builds one authenticated POST request that sets a device's acoustic alarm signal, sending a
 * SetAcousticAlarmSignal body to its fixed configuration path.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmSignal;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetAcousticAlarmSignalRequest
extends AuthtokenHeaderRequest<SetAcousticAlarmSignal, Void> {

	public SetAcousticAlarmSignalRequest(
			String accessPointId,
			SetAcousticAlarmSignal body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// This has the same shape as the other configuration requests: a fixed path, a Void
		// result, and the token and base URL handed on unchanged.
		super(Method.POST, "/hmip/device/configuration/setAcousticAlarmSignal",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
