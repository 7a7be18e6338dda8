package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.CheckPin;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

/**
 * Implements the rest command: /hmip/home/checkPin.
 */
public class CheckPinRequest extends PinRequest {

	/**
	 * pinCode comes last, after clientAuth and clientVersion. All four String arguments share a
	 * type, so a swapped order compiles without warning.
	 */
	public CheckPinRequest(String authToken,CheckPin request,Listener<Void> listener,String clientAuth,String clientVersion,String pinCode) {
        super(Method.POST, "/hmip/home/checkPin", authToken,
				request, listener,
                new JsonConverter<>(Void.class), clientAuth,clientVersion,pinCode);
    }
}
