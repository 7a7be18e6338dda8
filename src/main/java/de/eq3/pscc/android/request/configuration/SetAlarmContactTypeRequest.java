/*
 * Posts a SetAlarmContactType body to /hmip/device/configuration/setAlarmContactType, sending the
 * token header in addition to CLIENTAUTH and VERSION.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetAlarmContactType;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetAlarmContactType body to /hmip/device/configuration/setAlarmContactType.
 */
public class SetAlarmContactTypeRequest extends AuthtokenHeaderRequest<SetAlarmContactType, Void> {

    /**
     * The Void converter ignores the answer body, so on success the listener gets null; a
     * serialisation failure of the body surfaces as AuthFailureError.
     */
    public SetAlarmContactTypeRequest(String accessPointId, SetAlarmContactType body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setAlarmContactType", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
