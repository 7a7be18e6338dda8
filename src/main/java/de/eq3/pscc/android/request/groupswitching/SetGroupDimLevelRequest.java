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
	 * authToken, clientAuth and clientVersion are all Strings, so passing them in another order
	 * still compiles. Keep this parameter order when calling.
	 */
	public SetGroupDimLevelRequest(String authToken,SetGroupDimLevel request,Listener<Void> listener,String clientAuth,String clientVersion) {
        super(Method.POST, "/hmip/group/switching/setDimLevel", authToken,
				request, listener,
                new JsonConverter<>(Void.class), clientAuth,clientVersion);
    }
}
