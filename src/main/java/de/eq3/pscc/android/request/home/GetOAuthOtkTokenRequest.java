package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.GetOAuthOTKToken;
import de.eq3.pscc.android.data.model.common.SupportAuthToken;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

/**
 * Implements the rest command: /hmip/home/getOAuthOTK.
 */
public class GetOAuthOtkTokenRequest extends PinRequest<GetOAuthOTKToken,SupportAuthToken> {

	/**
	 * Sent through PinRequest with pinCode last. The response is converted to SupportAuthToken,
	 * the same model type CreateSupportAuthTokenRequest returns.
	 */
	public GetOAuthOtkTokenRequest(String authToken,GetOAuthOTKToken request,Listener<SupportAuthToken> listener,String clientAuth,String clientVersion,String pinCode) {
        super(Method.POST, "/hmip/home/getOAuthOTK", authToken,
				request, listener,
                new JsonConverter<>(SupportAuthToken.class), clientAuth,clientVersion,pinCode);
    }
}
