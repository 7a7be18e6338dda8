/*
 * Posts a SetOnTime body to /hmip/group/switching/alarm/setOnTime through AuthtokenHeaderRequest.
 * The body type comes from the group linked configuration DTO package, not the alarm one. The
 * reply is read as Void.
 */
package de.eq3.pscc.android.request.groupswitching.alarm;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnTime;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/alarm/setOnTime.
 */
public class SetOnTimeRequest extends
		AuthtokenHeaderRequest<SetOnTime, Void> {

	/**
	 * The body parameter is named onTime rather than request, but it fills the same slot in the
	 * super call.
	 */
	public SetOnTimeRequest(String accessPointId,SetOnTime onTime,Listener<Void> listener,String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/switching/alarm/setOnTime", accessPointId,
				onTime, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }

}
