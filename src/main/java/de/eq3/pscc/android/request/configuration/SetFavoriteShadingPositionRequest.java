/*
 * Produces authenticated POST requests that send a SetFavoriteShadingPosition body to either the
 * primary or the secondary favourite shading endpoint. The constructor is private and takes the
 * path, so the two static factories are how instances get built, and each fixes one endpoint.
 * Everything else, from the Void converter to the token, is the same for both.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetFavoriteShadingPosition;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetFavoriteShadingPositionRequest
		extends AuthtokenHeaderRequest<SetFavoriteShadingPosition, Void>{

	/**
	 * The path comes from the factory, and the rest is passed straight to AuthtokenHeaderRequest.
	 */
	private SetFavoriteShadingPositionRequest(String path, String accessPointId,
			SetFavoriteShadingPosition body,
			Listener<Void> listener, String authToken, String baseUrl) {
		super(Method.POST, path,
				accessPointId, body, listener, new JsonConverter<Void>(Void.class),
                authToken, baseUrl);
	}

	/**
	 * Builds the request for setFavoritePrimaryShadingPosition.
	 */
	public static SetFavoriteShadingPositionRequest newPrimaryShadingPosition(String accessPointId,
			SetFavoriteShadingPosition body,
			Listener<Void> listener, String authToken, String baseUrl) {
		return new SetFavoriteShadingPositionRequest(
						"/hmip/device/configuration/setFavoritePrimaryShadingPosition",
						accessPointId, body, listener, authToken, baseUrl);
	}

	/**
	 * Builds the request for setFavoriteSecondaryShadingPosition, using the same body type as the
	 * primary case.
	 */
	public static SetFavoriteShadingPositionRequest newSecondaryShadingPosition(String accessPointId,
			SetFavoriteShadingPosition body,
			Listener<Void> listener, String authToken, String baseUrl) {
		return new SetFavoriteShadingPositionRequest(
						"/hmip/device/configuration/setFavoriteSecondaryShadingPosition",
						accessPointId, body, listener, authToken, baseUrl);
	}

}
