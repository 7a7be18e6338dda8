/*
 * Sends a SetPumpFollowUpTime body by POST to setPumpFollowUpTime, authenticated through
 * AuthtokenHeaderRequest with the caller's token and base URL.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetPumpFollowUpTime;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetPumpFollowUpTimeRequest
		extends AuthtokenHeaderRequest<SetPumpFollowUpTime, Void> {

	public SetPumpFollowUpTimeRequest(
			String accessPointId,
			SetPumpFollowUpTime body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// Because the converter is built for Void, no response object is handed to the listener.
		super(Method.POST, "/hmip/device/configuration/setPumpFollowUpTime",
                accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
