/*
 * Sends a SetDeviceLabel body by POST to setDeviceLabel for the given access point, authenticated
 * with the auth token.
 */
package de.eq3.pscc.android.request.update;

import com.android.volley.Request;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.SetDeviceLabel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetDeviceLabelRequest extends AuthtokenHeaderRequest<SetDeviceLabel, Void> {
	public SetDeviceLabelRequest(
			String accessPointId, SetDeviceLabel params,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The converter is built for Void, so the label change is confirmed only by the success
		// callback.
		super(Request.Method.POST, "/hmip/device/setDeviceLabel", accessPointId, params, listener,
                new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}
}
