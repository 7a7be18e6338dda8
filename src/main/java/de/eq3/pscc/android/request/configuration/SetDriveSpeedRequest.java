/*
 * Builds authenticated POST requests that send a SetDriveSpeed body to either the automation or
 * the manual drive-speed path. The class is final and its constructor private, so callers pick the
 * path only by choosing one of the two static factories.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetDriveSpeed;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public final class SetDriveSpeedRequest
		extends AuthtokenHeaderRequest<SetDriveSpeed, Void> {

	/**
	 * Both factories share this constructor, and the path argument is the only thing that differs
	 * between them.
	 */
	private SetDriveSpeedRequest(String path,
			String accessPointId, SetDriveSpeed body,
			Listener<Void> listener, String authToken, String baseUrl) {
		super(Method.POST, path,
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

	/**
	 * Targets setAutomationDriveSpeed.
	 */
	public static SetDriveSpeedRequest newAutomationDriveSpeed(String accessPointId,
			SetDriveSpeed body,
			Listener<Void> listener, String authToken, String baseUrl) {
		return new SetDriveSpeedRequest(
				"/hmip/device/configuration/setAutomationDriveSpeed",
				accessPointId, body, listener, authToken, baseUrl);
	}

	/**
	 * Targets setManualDriveSpeed with the same body type.
	 */
	public static SetDriveSpeedRequest newManualDriveSpeed(String accessPointId,
			SetDriveSpeed body,
			Listener<Void> listener, String authToken, String baseUrl) {
		return new SetDriveSpeedRequest(
				"/hmip/device/configuration/setManualDriveSpeed",
				accessPointId, body, listener, authToken, baseUrl);
	}

}
