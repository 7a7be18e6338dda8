/*
 * Posts a CreateSupportAuthToken body to /hmip/home/createSupportAuthToken. Unlike the Void
 * commands, its JsonConverter targets SupportAuthToken, so the listener receives a parsed model
 * object built from the response JSON.
 */
package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.CreateSupportAuthToken;
import de.eq3.pscc.android.data.model.common.SupportAuthToken;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/createSupportAuthToken.
 */
public class CreateSupportAuthTokenRequest extends AuthtokenHeaderRequest<CreateSupportAuthToken, SupportAuthToken> {

	/**
	 * The Listener type argument must match the converter class. Both use SupportAuthToken, so
	 * changing one without the other breaks compilation.
	 */
	public CreateSupportAuthTokenRequest(String accessPointId,CreateSupportAuthToken request,Listener<SupportAuthToken> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/createSupportAuthToken", accessPointId,
				request, listener,
                new JsonConverter<>(SupportAuthToken.class), authToken,baseUrl);
    }
}
