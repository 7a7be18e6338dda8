/*
 * Posts a SetDeviceChannelLabel body to setDeviceChannelLabel under the device path rather than
 * the configuration one. The auth token is passed to AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.update;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.SetDeviceChannelLabel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetDeviceChannelLabelRequest
extends AuthtokenHeaderRequest<SetDeviceChannelLabel, Void> {

	public SetDeviceChannelLabelRequest(
			String accessPointId,
			SetDeviceChannelLabel body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The listener receives Void on success.
		super(Method.POST, "/hmip/device/setDeviceChannelLabel",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
