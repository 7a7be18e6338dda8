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
     * Private, so a path can only come from the two factories below. Both bounds share the
     * SetHumidityThreshold DTO and differ only in URL.
     */
    private SetHumidityThresholdRequest(String URL, String authToken, SetHumidityThreshold dto, Response.Listener<Void> listener, String clientAuthToken, String deviceId) {
        super(Method.POST, URL, authToken, dto, listener, new JsonConverter<Void>(Void.class), clientAuthToken, deviceId);
    }

    /**
     * Lower bound. The DTO type cannot tell the bounds apart, so calling the wrong factory sends
     * the value to the other threshold's path.
     */
    public static SetHumidityThresholdRequest createLowerThresholdRequest(String authToken, SetHumidityThreshold dto, Response.Listener<Void> listener,
                                                                          String clientAuthToken, String deviceId) {
        return new SetHumidityThresholdRequest("/hmip/group/rule/setHumidityLowerThreshold", authToken, dto, listener, clientAuthToken, deviceId);
    }

    public static SetHumidityThresholdRequest createUpperThresholdRequest(String authToken, SetHumidityThreshold dto, Response.Listener<Void> listener,
                                                                          String clientAuthToken, String deviceId) {
        return new SetHumidityThresholdRequest("/hmip/group/rule/setHumidityUpperThreshold", authToken, dto, listener, clientAuthToken, deviceId);
    }

}
