/*
 * Sends a SetGlobalPumpControl body by POST to setGlobalPumpControl for one access point, with
 * authentication left to AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetGlobalPumpControl;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetGlobalPumpControlRequest
		extends AuthtokenHeaderRequest<SetGlobalPumpControl, Void> {

	public SetGlobalPumpControlRequest(
			String accessPointId,
			SetGlobalPumpControl body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// Only the body, access point, listener, token and base URL come from the caller; the
		// method, path and converter are fixed here.
		super(Method.POST, "/hmip/device/configuration/setGlobalPumpControl",
                accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
