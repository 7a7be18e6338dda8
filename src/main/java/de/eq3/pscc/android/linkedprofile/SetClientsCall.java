/*
 * Posts a SetClientsRequest to the linked-profile setClients path through PinRequest, which also
 * gets the auth token, PIN and base URL. The answer is parsed as ListAssignablesResponse.
 */
package de.eq3.pscc.android.linkedprofile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
import de.eq3.pscc.android.api.dto.group.linkedProfile.SetClientsRequest;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class SetClientsCall extends PinRequest<SetClientsRequest, ListAssignablesResponse>{
	
	/**
	 * Method and path are put in front of the caller's arguments, and the converter goes between
	 * the listener and the auth token.
	 */
	public SetClientsCall(String accessPointId, SetClientsRequest request,
	        Listener<ListAssignablesResponse> listener, String authToken, String pin, String baseUrl) {
        super(Method.POST, "/hmip/group/linkedProfile/setClients", accessPointId, request, listener,
                new JsonConverter<ListAssignablesResponse>(ListAssignablesResponse.class), authToken, pin, baseUrl);
    }
}
