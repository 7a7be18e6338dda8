/*
 * Posts a ToggleShadingGroupState body to /hmip/group/switching/toggleShadingState. The
 * constructor hands the body, listener and credentials to AuthtokenHeaderRequest with a Void
 * converter, so a successful reply carries no content.
 */
package de.eq3.pscc.android.request.groupswitching;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.ToggleShadingGroupState;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/toggleShadingState.
 */
public class ToggleShadingGroupStateRequest extends
		AuthtokenHeaderRequest<ToggleShadingGroupState, Void> {

	/**
	 * The caller supplies no target state, since the body type names a toggle. Keep the String
	 * arguments in the order accessPointId, authToken, baseUrl.
	 */
	public ToggleShadingGroupStateRequest(String accessPointId,ToggleShadingGroupState request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/toggleShadingState", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
