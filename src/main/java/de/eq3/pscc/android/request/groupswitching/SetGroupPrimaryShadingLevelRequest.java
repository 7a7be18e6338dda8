/*
 * Sends a SetGroupPrimaryShadingLevel body as a POST to
 * /hmip/group/switching/setPrimaryShadingLevel. Everything else is handed straight to
 * AuthtokenHeaderRequest. The response is converted with a Void JsonConverter, so the listener
 * gets null on success and no data.
 */
package de.eq3.pscc.android.request.groupswitching;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/setPrimaryShadingLevel.
 */
public class SetGroupPrimaryShadingLevelRequest extends AuthtokenHeaderRequest<SetGroupPrimaryShadingLevel, Void> {

	/**
	 * accessPointId, authToken and baseUrl share the String type, so a swapped order still
	 * compiles. Keep this order: it matches the order the super call forwards them in.
	 */
	public SetGroupPrimaryShadingLevelRequest(String accessPointId,SetGroupPrimaryShadingLevel request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/setPrimaryShadingLevel", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
