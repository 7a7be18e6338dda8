/*
 * Posts a SetAcousticWaterAlarmTrigger body to one of two configuration paths chosen by a flag,
 * authenticated through AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticWaterAlarmTrigger;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetAcousticWaterAlarmTriggerRequest
		extends AuthtokenHeaderRequest<SetAcousticWaterAlarmTrigger, Void> {

	public SetAcousticWaterAlarmTriggerRequest(boolean siren,
			String accessPointId,
			SetAcousticWaterAlarmTrigger body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// The siren flag picks the endpoint: true posts to setSirenWaterAlarmTrigger and false to
		// setAcousticWaterAlarmTrigger, with the same body, converter and token either way.
		super(Method.POST, siren
						? "/hmip/device/configuration/setSirenWaterAlarmTrigger"
						: "/hmip/device/configuration/setAcousticWaterAlarmTrigger",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
