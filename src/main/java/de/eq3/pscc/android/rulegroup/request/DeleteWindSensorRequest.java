/*
 * Sends a DeleteWindSensor DTO by POST to the deleteWindSensor path under /hmip/group/rule, with
 * Void as the reply type.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.DeleteWindSensor;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Deletes a wind sensor from a rule.
 */
public class DeleteWindSensorRequest extends AuthtokenHeaderRequest<DeleteWindSensor, Void> {

    /**
     * A Response.Listener<Void> can only be handed null, so the callback tells the caller only
     * that it was invoked.
     */
    public DeleteWindSensorRequest(String accessPointId, DeleteWindSensor dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // The delete goes out as POST, not as DELETE.
        super(Method.POST, "/hmip/group/rule/deleteWindSensor", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
