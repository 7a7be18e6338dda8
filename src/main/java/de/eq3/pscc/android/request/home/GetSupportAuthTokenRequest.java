package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.GetSupportAuthToken;
import de.eq3.pscc.android.data.model.common.SupportAuthToken;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/getSupportAuthToken.
 */
public class GetSupportAuthTokenRequest extends AuthtokenHeaderRequest<GetSupportAuthToken,SupportAuthToken> {

	/**
	 * Needs no pin, unlike GetOAuthOtkTokenRequest, yet yields the same SupportAuthToken type.
	 * The listener must be typed for that object.
	 */
	public GetSupportAuthTokenRequest(String accessPointId,GetSupportAuthToken request,Listener<SupportAuthToken> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/getSupportAuthToken", accessPointId,
				request, listener,
                new JsonConverter<>(SupportAuthToken.class), authToken,baseUrl);
    }
}
