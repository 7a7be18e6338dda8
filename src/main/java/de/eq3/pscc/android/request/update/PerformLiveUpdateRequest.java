/*
 * Sends a PerformLiveUpdate body by POST to performLiveUpdate for the given access point,
 * authenticated through AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.update;

import com.android.volley.Request;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.PerformLiveUpdate;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class PerformLiveUpdateRequest extends AuthtokenHeaderRequest<PerformLiveUpdate, Void> {

	public PerformLiveUpdateRequest(
			String accessPointId, PerformLiveUpdate params,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The result type is Void, so success reaches the listener without data.
		super(Request.Method.POST, "/hmip/device/performLiveUpdate", accessPointId, params,
                listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
