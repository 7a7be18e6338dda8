/*
 * Sends a SetAccelerationSensorEventFilterPeriod body by POST to the acceleration-sensor
 * filter-period configuration path for the given access point. The auth token and base URL are
 * handed to AuthtokenHeaderRequest, which builds the authenticated request.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorEventFilterPeriod;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetAccelerationSensorEventFilterPeriodRequest
extends AuthtokenHeaderRequest<SetAccelerationSensorEventFilterPeriod, Void> {

	public SetAccelerationSensorEventFilterPeriodRequest(
			String accessPointId,
			SetAccelerationSensorEventFilterPeriod params,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The converter is typed to Void, so the listener's success callback carries no parsed
		// payload. The parameter is named params here but fills the same body slot as in the
		// sibling requests.
		super(Request.Method.POST, "/hmip/device/configuration/setAccelerationSensorEventFilterPeriod",
				accessPointId, params, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
