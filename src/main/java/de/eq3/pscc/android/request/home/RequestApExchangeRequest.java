package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.ApExchange;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

/**
 * Implements the rest command: /hmip/home/requestApExchange.
 */
public class RequestApExchangeRequest extends PinRequest<ApExchange, Void> {

	/**
	 * Requires pin via PinRequest. The three trailing Strings, authToken, pin and
	 * baseUrl, must stay in this order.
	 */
	public RequestApExchangeRequest(String accessPointId,ApExchange request,Listener<Void> listener,String authToken,String pin,String baseUrl) {
        super(Method.POST, "/hmip/home/requestApExchange", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,pin,baseUrl);
    }
}
