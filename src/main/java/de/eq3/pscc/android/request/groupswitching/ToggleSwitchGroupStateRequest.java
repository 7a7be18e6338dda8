/*
 * Posts a ToggleSwitchGroupState body to /hmip/group/switching/toggleSwitchState via
 * AuthtokenHeaderRequest. The reply is converted to Void, so the listener receives null once the
 * call succeeds.
 */
package de.eq3.pscc.android.request.groupswitching;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.ToggleSwitchGroupState;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/toggleSwitchState.
 */
public class ToggleSwitchGroupStateRequest extends
		AuthtokenHeaderRequest<ToggleSwitchGroupState, Void> {

	/**
	 * This follows the same argument layout as ToggleShadingGroupStateRequest and differs only in
	 * body type and path. The three Strings must not be reordered.
	 */
	public ToggleSwitchGroupStateRequest(String accessPointId,ToggleSwitchGroupState request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/toggleSwitchState", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
