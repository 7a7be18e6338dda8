/*
 * Posts a SetGroupChannels DTO to the setGroupActuatorChannels path, with Void as the reply type.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sets the actuator channels of a group.
 */
public class SetGroupActuatorChannelsRequest extends AuthtokenHeaderRequest<SetGroupChannels, Void> {

    /**
     * SetGroupChannels is also the body type of SetGroupSensorChannelsRequest. The class chosen,
     * not the DTO, decides which path receives the channels.
     */
    public SetGroupActuatorChannelsRequest(String accessPointId, SetGroupChannels dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // No response object is built; the listener's value can only be null.
        super(Method.POST, "/hmip/group/rule/setGroupActuatorChannels", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
