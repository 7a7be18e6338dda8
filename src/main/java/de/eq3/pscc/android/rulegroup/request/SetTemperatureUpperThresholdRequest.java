/*
 * Posts a SetTemperatureThreshold DTO to the setTemperatureUpperThreshold path with a Void reply.
 * It mirrors SetTemperatureLowerThresholdRequest except for the path.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.SetTemperatureThreshold;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Request to set the upper temperature threshold.
 */
public class SetTemperatureUpperThresholdRequest extends AuthtokenHeaderRequest<SetTemperatureThreshold, Void> {

    /**
     * Its DTO type is shared with the lower threshold request, so only the class picks the bound
     * being set.
     */
    public SetTemperatureUpperThresholdRequest(String accessPointId, SetTemperatureThreshold dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // Uses POST with a fixed path. The Void converter leaves null as the only value the
        // listener can receive.
        super(Method.POST, "/hmip/group/rule/setTemperatureUpperThreshold", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
