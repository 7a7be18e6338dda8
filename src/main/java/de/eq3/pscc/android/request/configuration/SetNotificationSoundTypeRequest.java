/*
 * POSTs a SetNotificationSoundType body to the matching configuration path, authenticated with the
 * auth token.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetNotificationSoundType;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetNotificationSoundTypeRequest
		extends AuthtokenHeaderRequest<SetNotificationSoundType, Void> {

	public SetNotificationSoundTypeRequest(
			String accessPointId,
			SetNotificationSoundType body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The result type is Void, so the listener is called without response data on success.
		super(Method.POST, "/hmip/device/configuration/setNotificationSoundType",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
