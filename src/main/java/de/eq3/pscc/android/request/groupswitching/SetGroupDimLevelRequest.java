package de.eq3.pscc.android.request.groupswitching;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.SetGroupDimLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/setDimLevel.
 */
public class SetGroupDimLevelRequest extends AuthtokenHeaderRequest<SetGroupDimLevel, Void> {

	/**
	 * accessPointId, authToken and baseUrl are all Strings, so passing them in another order
	 * still compiles. Keep this parameter order when calling.
	 */
	public SetGroupDimLevelRequest(String accessPointId,SetGroupDimLevel request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/setDimLevel", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
