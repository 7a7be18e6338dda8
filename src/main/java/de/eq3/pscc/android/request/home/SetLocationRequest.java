package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.SetLocation;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/setLocation.
 */
public class SetLocationRequest extends AuthtokenHeaderRequest<SetLocation, Void> {

	/**
	 * No pin is needed. The location is sent as the SetLocation body, and success is signalled
	 * by a null Void value.
	 */
	public SetLocationRequest(String accessPointId,SetLocation request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/setLocation", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
