/*
 * Builds an authenticated POST request that sends a SetInAppWaterAlarmTrigger body to a fixed
 * configuration path, with Void as the answer type.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetInAppWaterAlarmTrigger;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetInAppWaterAlarmTrigger body to /hmip/device/configuration/setInAppWaterAlarmTrigger.
 */
public class SetInAppWaterAlarmTriggerRequest extends AuthtokenHeaderRequest<SetInAppWaterAlarmTrigger, Void> {

    public SetInAppWaterAlarmTriggerRequest(String accessPointId, SetInAppWaterAlarmTrigger body, Listener<Void> listener, String authToken, String baseUrl) {
        // With a Void answer type the listener can only ever receive null. accessPointId,
        // authToken and baseUrl are all Strings, so swapping them here would still compile.
        super(Method.POST, "/hmip/device/configuration/setInAppWaterAlarmTrigger", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
