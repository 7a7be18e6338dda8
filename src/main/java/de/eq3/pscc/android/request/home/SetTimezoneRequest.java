package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.SetTimezone;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/setTimezone.
 */
public class SetTimezoneRequest extends AuthtokenHeaderRequest<SetTimezone, Void> {

	/**
	 * The timezone goes in the SetTimezone body. All three String arguments share one type, so
	 * keep accessPointId, authToken and baseUrl in this order.
	 */
	public SetTimezoneRequest(String accessPointId,SetTimezone request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/setTimezone", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
