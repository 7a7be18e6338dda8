/*
 * Posts a SetOutdoorClimateSensor DTO to the setOutdoorClimateSensor path with Void as the reply
 * type. DeleteOutdoorClimateSensorRequest sends its removal counterpart.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.SetOutdoorClimateSensor;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sets the outdoor climate sensor.
 */
public class SetOutdoorClimateSensorRequest extends AuthtokenHeaderRequest<SetOutdoorClimateSensor, Void> {

    /**
     * Uses the same argument order as the other requests here. The compiler does not check the
     * order of the three Strings.
     */
    public SetOutdoorClimateSensorRequest(String accessPointId, SetOutdoorClimateSensor dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // The converter is built for Void, so the listener can only receive null.
        super(Method.POST, "/hmip/group/rule/setOutdoorClimateSensor", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
