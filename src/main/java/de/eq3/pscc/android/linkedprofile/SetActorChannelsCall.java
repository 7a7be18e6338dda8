/*
 * Posts a SetGroupChannels body to the linked-profile setActorChannels path with a PIN and auth
 * token. The reply is decoded with the same ListAssignablesResponse type that listAssignables
 * returns.
 */
package de.eq3.pscc.android.linkedprofile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class SetActorChannelsCall extends PinRequest<SetGroupChannels, ListAssignablesResponse>{
	
	/**
	 * The listener is typed to ListAssignablesResponse because the JsonConverter built here
	 * targets that class.
	 */
	public SetActorChannelsCall(String accessPointId, SetGroupChannels request,
			Listener<ListAssignablesResponse> listener, String authToken, String pin, String baseUrl) {
		super(Method.POST, "/hmip/group/linkedProfile/setActorChannels", accessPointId, request, listener,
				new JsonConverter<ListAssignablesResponse>(ListAssignablesResponse.class), authToken, pin, baseUrl);
	}
}
