/*
 * POSTs a SetAcousticChannelstateDisabled body through PinRequest, which takes a PIN as well as
 * the auth token.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticChannelstateDisabled;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class SetAcousticChannelstateDisabledRequest
		extends PinRequest<SetAcousticChannelstateDisabled, Void> {

	public SetAcousticChannelstateDisabledRequest(
			String accessPointId,
			SetAcousticChannelstateDisabled body,
			Listener<Void> listener, String authToken, String pin, String baseUrl) {
		// The PIN sits between the auth token and the base URL in the superclass call. The path
		// spells ChannelState with a capital S, while the class and body type do not.
		super(Method.POST, "/hmip/device/configuration/setAcousticChannelStateDisabled",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, pin,
                baseUrl);
	}

}
