/*
 * Posts a SetWindSensor DTO to the setWindSensor path with Void as the reply type.
 * DeleteWindSensorRequest sends its removal counterpart.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.SetWindSensor;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Wind sensor request.
 */
public class SetWindSensorRequest extends AuthtokenHeaderRequest<SetWindSensor, Void> {

    /**
     * The three String parameters are unchecked for order, so callers must match this signature
     * exactly.
     */
    public SetWindSensorRequest(String accessPointId, SetWindSensor dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // The listener can only receive null.
        super(Method.POST, "/hmip/group/rule/setWindSensor", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
