package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.SetPin;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

/**
 * Implements the rest command: /hmip/home/setPin.
 */
public class SetPinRequest extends PinRequest<SetPin, Void> {

	/**
	 * pin is passed to PinRequest separately from the SetPin body, so this argument and any
	 * PIN inside the body are separate inputs.
	 */
	public SetPinRequest(String accessPointId,SetPin request,Listener<Void> listener,String authToken,String pin,String baseUrl) {
        super(Method.POST, "/hmip/home/setPin", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,pin,baseUrl);
    }
}
