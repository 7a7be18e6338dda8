/*
 * Removes an outdoor climate sensor by POSTing a DeleteOutdoorClimateSensor DTO. The reply type is
 * Void, so the listener can only ever receive null.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.DeleteOutdoorClimateSensor;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Deletes an outdoor climate sensor.
 */
public class DeleteOutdoorClimateSensorRequest extends AuthtokenHeaderRequest<DeleteOutdoorClimateSensor, Void> {

    /**
     * The DTO parameter is named request here rather than dto. It is still the body, passed to the
     * superclass in the same position.
     */
    public DeleteOutdoorClimateSensorRequest(String accessPointId, DeleteOutdoorClimateSensor request, Response.Listener<Void> listener,
                                             String authToken, String baseUrl) {
        // POST is used even for this delete path, with a converter built for Void.
        super(Method.POST, "/hmip/group/rule/deleteOutdoorClimateSensor", accessPointId, request, listener, new JsonConverter<Void>(Void.class), authToken,
                baseUrl);
    }

}
