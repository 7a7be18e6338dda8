/*
 * Posts a SetSignalAcoustic body to /hmip/group/switching/alarm/setSignalAcoustic via
 * AuthtokenHeaderRequest. A Void converter means the listener gets null on success and no stored
 * setting back.
 */
package de.eq3.pscc.android.request.groupswitching.alarm;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalAcoustic;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/alarm/setSignalAcoustic.
 */
public class SetSignalAcousticRequest extends
		AuthtokenHeaderRequest<SetSignalAcoustic, Void> {

	/**
	 * TestSignalAcousticRequest takes this same SetSignalAcoustic type, so one body object can
	 * feed either request. Only the path differs.
	 */
	public SetSignalAcousticRequest(String accessPointId,SetSignalAcoustic request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/alarm/setSignalAcoustic", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
