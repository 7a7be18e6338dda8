/*
 * Posts a SetPowerMeterUnitPrice body to /hmip/home/setPowerMeterUnitPrice through
 * AuthtokenHeaderRequest. The reply is read as Void, so the listener gets null when the call
 * succeeds.
 */
package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.SetPowerMeterUnitPrice;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/setPowerMeterUnitPrice.
 */
public class SetPowerMeterUnitPriceRequest extends AuthtokenHeaderRequest<SetPowerMeterUnitPrice, Void> {

	/**
	 * Nothing about the price is checked in this constructor. Whatever the body holds is forwarded
	 * unchanged with the three Strings.
	 */
	public SetPowerMeterUnitPriceRequest(String accessPointId,SetPowerMeterUnitPrice request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/setPowerMeterUnitPrice", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
