package de.eq3.pscc.android.request.groupswitching;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.SetSwitchState;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/setState.
 */
public class SetSwitchStateRequest extends AuthtokenHeaderRequest<SetSwitchState, Void> {

	/**
	 * The switch state travels in the SetSwitchState body. accessPointId, authToken and baseUrl
	 * are handed to the base class in exactly this order.
	 */
	public SetSwitchStateRequest(String accessPointId,SetSwitchState request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/setState", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
