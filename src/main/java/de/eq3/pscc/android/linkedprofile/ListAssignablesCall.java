/*
 * Builds a POST request to the linked-profile listAssignables path that sends a
 * ListAssignablesRequest and decodes the reply as ListAssignablesResponse. PinRequest receives the
 * PIN along with the auth token and base URL.
 */
package de.eq3.pscc.android.linkedprofile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesRequest;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class ListAssignablesCall extends PinRequest<ListAssignablesRequest, ListAssignablesResponse> {
	
	/**
	 * Every argument goes to the parent constructor unchanged; only the method, path and converter
	 * type are fixed here.
	 */
	public ListAssignablesCall(String accessPointId, ListAssignablesRequest request,
			Listener<ListAssignablesResponse> listener, String authToken, String pin, String baseUrl) {
		super(Method.POST, "/hmip/group/linkedProfile/listAssignables", accessPointId, request, listener,
				new JsonConverter<ListAssignablesResponse>(ListAssignablesResponse.class), authToken,pin, baseUrl);
	}

}
