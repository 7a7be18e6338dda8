/*
 * Posts a CheckAuthToken body to /hmip/home/checkAuthToken through AuthtokenHeaderRequest. The
 * response is read as Void, so the outcome shows only as success or error.
 */
package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.CheckAuthToken;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/checkAuthToken.
 */
public class CheckAuthTokenRequest extends AuthtokenHeaderRequest<CheckAuthToken, Void> {

	/**
	 * authToken is passed both here and in the body type's domain. This constructor forwards only
	 * the argument and leaves the body untouched.
	 */
	public CheckAuthTokenRequest(String accessPointId,CheckAuthToken request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/checkAuthToken", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
