/*
 * Covers both humidity threshold paths in one class. Two static factories each pick a fixed path
 * and call a private constructor, which POSTs the SetHumidityThreshold DTO with a Void reply.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.SetHumidityThreshold;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sets a humidity threshold.
 */
public class SetHumidityThresholdRequest extends AuthtokenHeaderRequest<SetHumidityThreshold, Void> {

    /**
     * Private, so the path can only come from the two factories below. Every instance therefore
     * targets either the lower or the upper threshold path.
     */
    private SetHumidityThresholdRequest(String path, String accessPointId, SetHumidityThreshold dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, path, accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

    /**
     * Both factories take the same DTO type, so mixing them up still compiles and sends the value
     * to the other path.
     */
    public static SetHumidityThresholdRequest createLowerThresholdRequest(String accessPointId, SetHumidityThreshold dto, Response.Listener<Void> listener,
                                                                          String authToken, String baseUrl) {
        // Selects the lower threshold path; all other arguments are forwarded in order.
        return new SetHumidityThresholdRequest("/hmip/group/rule/setHumidityLowerThreshold", accessPointId, dto, listener, authToken, baseUrl);
    }

    /**
     * Identical to createLowerThresholdRequest except for the path it selects.
     */
    public static SetHumidityThresholdRequest createUpperThresholdRequest(String accessPointId, SetHumidityThreshold dto, Response.Listener<Void> listener,
                                                                          String authToken, String baseUrl) {
        return new SetHumidityThresholdRequest("/hmip/group/rule/setHumidityUpperThreshold", accessPointId, dto, listener, authToken, baseUrl);
    }

}
