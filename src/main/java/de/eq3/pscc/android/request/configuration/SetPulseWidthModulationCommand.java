/*
 * Despite the Command suffix, this is an ordinary authenticated request. It POSTs a
 * SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled body to the endpoint of the same
 * name for one access point.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetPulseWidthModulationCommand
		extends AuthtokenHeaderRequest<SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled, Void> {

	public SetPulseWidthModulationCommand(
			String accessPointId,
			SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled body,
			Listener<Void> listener, String authToken, String baseUrl) {
		// With a Void result, success reaches the listener with no payload.
		super(Method.POST, "/hmip/device/configuration/setPulseWidthModulationAtLowFloorHeatingValvePositionEnabled",
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

}
