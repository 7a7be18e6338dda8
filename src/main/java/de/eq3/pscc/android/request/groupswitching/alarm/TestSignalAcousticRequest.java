/*
 * Posts a SetSignalAcoustic body to /hmip/group/switching/alarm/testSignalAcoustic. This reuses
 * the body type of SetSignalAcousticRequest under a different path. The reply is read as Void
 * through AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.groupswitching.alarm;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalAcoustic;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/alarm/testSignalAcoustic.
 */
public class TestSignalAcousticRequest extends
		AuthtokenHeaderRequest<SetSignalAcoustic, Void> {

	/**
	 * Only the path string separates this from SetSignalAcousticRequest. Changing one of the two
	 * paths does not affect the other.
	 */
	public TestSignalAcousticRequest(String accessPointId,SetSignalAcoustic request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/alarm/testSignalAcoustic", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
