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
	 * Sent through PinRequest with pin before baseUrl. The response is converted to SupportAuthToken,
	 * the same model type CreateSupportAuthTokenRequest returns.
	 */
	public GetOAuthOtkTokenRequest(String accessPointId,GetOAuthOTKToken request,Listener<SupportAuthToken> listener,String authToken,String pin,String baseUrl) {
        super(Method.POST, "/hmip/home/getOAuthOTK", accessPointId,
				request, listener,
                new JsonConverter<>(SupportAuthToken.class), authToken,pin,baseUrl);
    }
}
