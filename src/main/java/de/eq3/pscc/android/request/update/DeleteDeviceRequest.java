/*
 * This is the token-only counterpart of the PIN-protected delete. It POSTs a DeleteDevice body to
 * deleteDevice through AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.update;

import com.android.volley.Request;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.DeleteDevice;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class DeleteDeviceRequest extends AuthtokenHeaderRequest<DeleteDevice, Void> {

	public DeleteDeviceRequest(
			String accessPointId, DeleteDevice params,
			Listener<Void> listener, String authToken, String baseUrl) {
		// With a Void converter, the listener learns only that the deletion call succeeded.
		super(Request.Method.POST, "/hmip/device/deleteDevice", accessPointId, params, listener,
                new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
