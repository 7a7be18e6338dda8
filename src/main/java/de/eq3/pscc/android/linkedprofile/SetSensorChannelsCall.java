/*
 * Has the same shape as the actor-channel call but targets the setSensorChannels path. A
 * SetGroupChannels body is posted with a PIN and auth token, and the reply is read as
 * ListAssignablesResponse.
 */
package de.eq3.pscc.android.linkedprofile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class SetSensorChannelsCall extends PinRequest<SetGroupChannels, ListAssignablesResponse> {
	
	/**
	 * Nothing is checked here, so null or empty arguments reach PinRequest unchanged.
	 */
	public SetSensorChannelsCall(String accessPointId, SetGroupChannels request,
			Listener<ListAssignablesResponse> listener, String authToken, String pin, String baseUrl) {
		super(Method.POST, "/hmip/group/linkedProfile/setSensorChannels", accessPointId, request, listener,
				new JsonConverter<ListAssignablesResponse>(ListAssignablesResponse.class), authToken,pin, baseUrl);
	}

}
