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
	 * pin comes between authToken and baseUrl. All four String arguments share a
	 * type, so a swapped order compiles without warning.
	 */
	public CheckPinRequest(String accessPointId,CheckPin request,Listener<Void> listener,String authToken,String pin,String baseUrl) {
        super(Method.POST, "/hmip/home/checkPin", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,pin,baseUrl);
    }
}
