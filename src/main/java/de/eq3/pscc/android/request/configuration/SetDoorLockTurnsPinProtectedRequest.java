package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockTurns;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

/**
 * As with the neutral-position request, the path lacks a PinProtected suffix. The PIN is passed to
 * PinRequest after the auth token.
 */
public class SetDoorLockTurnsPinProtectedRequest
extends PinRequest<SetDoorLockTurns, Void> {

	public SetDoorLockTurnsPinProtectedRequest(
			String accessPointId,
			SetDoorLockTurns body,
			Listener<Void> listener, String authToken, String pin, String baseUrl) {
		super(Method.POST, "/hmip/device/configuration/setDoorLockTurns",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, pin,
				baseUrl);
	}

}
