package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetDriveSpeed;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * The class is final and its constructor private, so every instance targets one of the two paths
 * chosen by the factories below.
 */
public final class SetDriveSpeedRequest
		extends AuthtokenHeaderRequest<SetDriveSpeed, Void> {

	private SetDriveSpeedRequest(String url,
			String authToken, SetDriveSpeed body,
			Listener<Void> listener, String clientId, String clientSecret) {
		super(Method.POST, url,
				authToken, body, listener, new JsonConverter<Void>(Void.class),
                clientId, clientSecret);
	}

	/**
	 * Both factories send the same SetDriveSpeed body, and only the path differs:
	 * setAutomationDriveSpeed here, setManualDriveSpeed in the next factory.
	 */
	public static SetDriveSpeedRequest newAutomationDriveSpeed(String authToken,
			SetDriveSpeed body,
			Listener<Void> listener, String clientId, String clientSecret) {
		SetDriveSpeedRequest r = new SetDriveSpeedRequest(
				"/hmip/device/configuration/setAutomationDriveSpeed",
				authToken, body, listener, clientId, clientSecret);
		return r;
	}

	public static SetDriveSpeedRequest newManualDriveSpeed(String authToken,
			SetDriveSpeed body,
			Listener<Void> listener, String clientId, String clientSecret) {
		SetDriveSpeedRequest r = new SetDriveSpeedRequest(
				"/hmip/device/configuration/setManualDriveSpeed",
				authToken, body, listener, clientId, clientSecret);
		return r;
	}

}
