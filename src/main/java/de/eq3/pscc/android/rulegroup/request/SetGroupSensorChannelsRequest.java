/*
 * Posts a SetGroupChannels DTO to the setGroupSensorChannels path, with Void as the reply type.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Request to set the sensors for a group.
 */
public class SetGroupSensorChannelsRequest extends AuthtokenHeaderRequest<SetGroupChannels, Void> {

    /**
     * Takes the same DTO type as SetGroupActuatorChannelsRequest and differs only in the path.
     * Picking the wrong class therefore still compiles.
     */
    public SetGroupSensorChannelsRequest(String accessPointId, SetGroupChannels dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // Uses POST with a fixed path. The Void converter leaves the listener only null to
        // receive.
        super(Method.POST, "/hmip/group/rule/setGroupSensorChannels", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
