/*
 * Posts a SetSignalOptical body to /hmip/group/switching/alarm/testSignalOptical. This reuses the
 * body type of SetSignalOpticalRequest under another path, and the response is converted to Void.
 */
package de.eq3.pscc.android.request.groupswitching.alarm;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalOptical;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/alarm/testSignalOptical.
 */
public class TestSignalOpticalRequest extends
		AuthtokenHeaderRequest<SetSignalOptical, Void> {

	/**
	 * The body, listener and Strings are forwarded unchanged. The path literal is the only thing
	 * making this a test call rather than a set call.
	 */
	public TestSignalOpticalRequest(String accessPointId,SetSignalOptical request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/alarm/testSignalOptical", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
