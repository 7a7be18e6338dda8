/*
 * Posts a SetGroupSlatsLevel DTO, also from group.switching, to the setTargetSlatsLevel path with
 * a Void reply. It is the slats twin of SetTargetShutterLevelRequest.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.switching.SetGroupSlatsLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sets the slats level.
 */
public class SetTargetSlatsLevelRequest extends AuthtokenHeaderRequest<SetGroupSlatsLevel, Void> {

    /**
     * Arguments are forwarded in the usual order: accessPointId, DTO, listener, authToken,
     * baseUrl.
     */
    public SetTargetSlatsLevelRequest(String accessPointId, SetGroupSlatsLevel dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // Method, path and converter are fixed.
        super(Method.POST, "/hmip/group/rule/setTargetSlatsLevel", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
