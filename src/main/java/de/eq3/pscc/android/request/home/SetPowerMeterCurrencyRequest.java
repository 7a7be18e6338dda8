/*
 * Posts a SetPowerMeterCurrency body to /hmip/home/setPowerMeterCurrency through
 * AuthtokenHeaderRequest. The Void converter means no data comes back, only success or error.
 */
package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.SetPowerMeterCurrency;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/setPowerMeterCurrency.
 */
public class SetPowerMeterCurrencyRequest extends AuthtokenHeaderRequest<SetPowerMeterCurrency, Void> {

	/**
	 * This is a pure pass-through: nothing is validated here, so the body goes to the base class
	 * as given.
	 */
	public SetPowerMeterCurrencyRequest(String accessPointId,SetPowerMeterCurrency request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/setPowerMeterCurrency", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
