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
	 * The zone IDs travel in the SetVoiceControlAllowedActiveSecurityZoneIds body. Listener<Void>
	 * only ever receives null, so the accepted list is not returned.
	 */
	public SetVoiceControlAllowedActiveSecurityZoneIdsRequest(String authToken,SetVoiceControlAllowedActiveSecurityZoneIds request,Listener<Void> listener,String clientAuth,String clientVersion) {
        super(Method.POST, "/hmip/home/setVoiceControlAllowedActiveSecurityZoneIds", authToken,
				request, listener,
                new JsonConverter<>(Void.class), clientAuth,clientVersion);
    }
}
