/*
 * POSTs a DeleteDevice body to deleteDevicePinProtected via PinRequest, so both an auth token and
 * a PIN are needed.
 */
package de.eq3.pscc.android.request.update;

import com.android.volley.Request;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.DeleteDevice;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class DeleteDevicePinProtectedRequest extends PinRequest<DeleteDevice, Void> {

	public DeleteDevicePinProtectedRequest(
			String accessPointId, DeleteDevice params,
			Listener<Void> listener, String authToken, String pin, String baseUrl) {
		// The PIN is passed after the auth token and before the base URL. The HTTP method is POST
		// even though the action is a deletion.
		super(Request.Method.POST, "/hmip/device/deleteDevicePinProtected", accessPointId, params, listener,
                new JsonConverter<Void>(Void.class),
                authToken, pin,
                baseUrl);
	}

}
