/*
 * Posts a SetTemperatureThreshold DTO to the setTemperatureLowerThreshold path with a Void reply.
 * Unlike the humidity thresholds, lower and upper each get their own class rather than a factory.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.SetTemperatureThreshold;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Request to set the lower temperature threshold.
 */
public class SetTemperatureLowerThresholdRequest extends AuthtokenHeaderRequest<SetTemperatureThreshold, Void> {

    /**
     * SetTemperatureUpperThresholdRequest takes the same DTO type, so choosing the wrong class
     * still compiles.
     */
    public SetTemperatureLowerThresholdRequest(String accessPointId, SetTemperatureThreshold dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // The listener can only receive null, because the converter is built for Void.
        super(Method.POST, "/hmip/group/rule/setTemperatureLowerThreshold", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
