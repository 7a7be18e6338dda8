/*
 * Posts a SetPowerSupplyCurrent body to setPowerSupplyCurrent for the given access point,
 * authenticated with the auth token via AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetPowerSupplyCurrent;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetPowerSupplyCurrentRequest
		extends AuthtokenHeaderRequest<SetPowerSupplyCurrent, Void> {

	public SetPowerSupplyCurrentRequest(
			String accessPointId,
			SetPowerSupplyCurrent body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The listener receives Void on success, matching the converter built from Void.class.
		super(Method.POST, "/hmip/device/configuration/setPowerSupplyCurrent",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
