/*
 * Posts a GroupStop body to /hmip/group/switching/stop through AuthtokenHeaderRequest. The result
 * is read as Void, so the listener learns only that the call succeeded.
 */
package de.eq3.pscc.android.request.groupswitching;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.GroupStop;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/stop.
 */
public class StopGroupRequest extends AuthtokenHeaderRequest<GroupStop, Void> {

	/**
	 * Any error goes through the base class and Volley, not through this listener, because this
	 * constructor takes only a success listener.
	 */
	public StopGroupRequest(String accessPointId,GroupStop request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/stop", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
