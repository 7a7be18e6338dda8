/*
 * POSTs a SetGenericAlarmSignal body through AuthtokenHeaderRequest to the generic alarm signal
 * configuration path.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetGenericAlarmSignal;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetGenericAlarmSignalRequest
		extends AuthtokenHeaderRequest<SetGenericAlarmSignal, Void> {

	public SetGenericAlarmSignalRequest(
			String accessPointId,
			SetGenericAlarmSignal body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The path is fixed and the result is Void, so the listener gets a success callback with
		// no payload.
		super(Method.POST, "/hmip/device/configuration/setGenericAlarmSignal",
                accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
