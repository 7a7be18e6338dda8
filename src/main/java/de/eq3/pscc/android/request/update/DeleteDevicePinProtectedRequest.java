package de.eq3.pscc.android.request.update;

import com.android.volley.Request;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.DeleteDevice;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

/**
 * Deletes through the PIN-protected path. The PIN is passed to PinRequest after the client id and
 * secret.
 */
public class DeleteDevicePinProtectedRequest extends PinRequest<DeleteDevice, Void> {

	public DeleteDevicePinProtectedRequest(
			String authToken, DeleteDevice params,
			Listener<Void> listener, String clientId, String clientSecret, String pin) {
		// The listener is typed Void, so a successful call delivers null rather than parsed data.
		super(Request.Method.POST, "/hmip/device/deleteDevicePinProtected", authToken, params, listener,
                new JsonConverter<Void>(Void.class),
                clientId, clientSecret,
                pin);
	}

}
