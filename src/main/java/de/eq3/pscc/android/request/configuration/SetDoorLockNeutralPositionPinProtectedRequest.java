/*
 * POSTs a SetDoorLockNeutralPosition body through PinRequest, so the call needs both the auth
 * token and a PIN.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockNeutralPosition;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class SetDoorLockNeutralPositionPinProtectedRequest
		extends
		PinRequest<SetDoorLockNeutralPosition, Void> {

	public SetDoorLockNeutralPositionPinProtectedRequest(
			String accessPointId,
			SetDoorLockNeutralPosition body,
			Listener<Void> listener, String authToken, String pin, String baseUrl) {
		// The PIN goes to PinRequest after the auth token rather than into the path, which has no
		// PinProtected suffix.
		super(Method.POST, "/hmip/device/configuration/setDoorLockNeutralPosition",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, pin,
				baseUrl);
	}

}
