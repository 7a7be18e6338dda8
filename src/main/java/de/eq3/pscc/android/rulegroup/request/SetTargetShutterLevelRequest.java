/*
 * Posts a SetGroupShutterLevel DTO to the setTargetShutterLevel path with a Void reply. The DTO
 * comes from the group.switching package while the path sits under /hmip/group/rule.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.switching.SetGroupShutterLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sets the shutter level.
 */
public class SetTargetShutterLevelRequest extends AuthtokenHeaderRequest<SetGroupShutterLevel, Void> {

    /**
     * The class name says Target but the DTO type does not; both refer to the same shutter level
     * body.
     */
    public SetTargetShutterLevelRequest(String accessPointId, SetGroupShutterLevel dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // The Void converter means the listener can only receive null.
        super(Method.POST, "/hmip/group/rule/setTargetShutterLevel", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
