/*
 * Sends a SetGroupSecondaryShadingLevel body as a POST to
 * /hmip/group/switching/setSecondaryShadingLevel. The constructor forwards everything to
 * AuthtokenHeaderRequest. The JsonConverter targets Void, and Void has no instances, so a
 * successful reply can only reach the listener as null.
 */
package de.eq3.pscc.android.request.groupswitching;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.SetGroupSecondaryShadingLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/setSecondaryShadingLevel.
 */
public class SetGroupSecondaryShadingLevelRequest extends AuthtokenHeaderRequest<SetGroupSecondaryShadingLevel, Void> {

	/**
	 * The three String parameters are positional and interchangeable to the compiler, so callers
	 * must keep accessPointId first and baseUrl last.
	 */
	public SetGroupSecondaryShadingLevelRequest(String accessPointId,SetGroupSecondaryShadingLevel request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/setSecondaryShadingLevel", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
