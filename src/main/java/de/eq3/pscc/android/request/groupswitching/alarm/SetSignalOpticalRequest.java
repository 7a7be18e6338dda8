/*
 * Posts a SetSignalOptical body to /hmip/group/switching/alarm/setSignalOptical through
 * AuthtokenHeaderRequest. The response is converted to Void, so success reaches the listener as
 * null.
 */
package de.eq3.pscc.android.request.groupswitching.alarm;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalOptical;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/alarm/setSignalOptical.
 */
public class SetSignalOpticalRequest extends
		AuthtokenHeaderRequest<SetSignalOptical, Void> {

	/**
	 * TestSignalOpticalRequest shares this body type. Keep the three Strings in the order
	 * accessPointId, authToken, baseUrl, since swapping them compiles.
	 */
	public SetSignalOpticalRequest(String accessPointId,SetSignalOptical request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/alarm/setSignalOptical", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
