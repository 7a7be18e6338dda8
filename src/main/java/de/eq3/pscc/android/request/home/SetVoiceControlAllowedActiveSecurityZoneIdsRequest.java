/*
 * Posts a SetVoiceControlAllowedActiveSecurityZoneIds body to
 * /hmip/home/setVoiceControlAllowedActiveSecurityZoneIds through AuthtokenHeaderRequest. The
 * response is converted to Void, so the listener receives null on success.
 */
package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.SetVoiceControlAllowedActiveSecurityZoneIds;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/setVoiceControlAllowedActiveSecurityZoneIds.
 */
public class SetVoiceControlAllowedActiveSecurityZoneIdsRequest extends
		AuthtokenHeaderRequest<SetVoiceControlAllowedActiveSecurityZoneIds, Void> {

	/**
	 * The zone ids travel inside the body. accessPointId, authToken and baseUrl are
	 * interchangeable Strings to the compiler, so keep this order.
	 */
	public SetVoiceControlAllowedActiveSecurityZoneIdsRequest(String accessPointId,SetVoiceControlAllowedActiveSecurityZoneIds request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/setVoiceControlAllowedActiveSecurityZoneIds", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
