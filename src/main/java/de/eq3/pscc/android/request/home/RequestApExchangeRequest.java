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
	 * Requires pinCode via PinRequest. The three trailing Strings, clientAuth, clientVersion and
	 * pinCode, must stay in this order.
	 */
	public RequestApExchangeRequest(String authToken,ApExchange request,Listener<Void> listener,String clientAuth,String clientVersion,String pinCode) {
        super(Method.POST, "/hmip/home/requestApExchange", authToken,
				request, listener,
                new JsonConverter<>(Void.class), clientAuth,clientVersion,pinCode);
    }
}
