/*
 * Posts a SetDeviceUpdateStrategy body to /hmip/home/setDeviceUpdateStrategy through
 * AuthtokenHeaderRequest. The reply is read as Void, so the listener gets null on success.
 */
package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.SetDeviceUpdateStrategy;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/setDeviceUpdateStrategy.
 */
public class SetDeviceUpdateStrategyRequest extends AuthtokenHeaderRequest<SetDeviceUpdateStrategy,Void> {

	/**
	 * The chosen strategy lives in the body. Keep the three String arguments in the order
	 * accessPointId, authToken, baseUrl.
	 */
	public SetDeviceUpdateStrategyRequest(String accessPointId,SetDeviceUpdateStrategy request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/setDeviceUpdateStrategy", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
