/*
 * Creates an authenticated POST that sends a SetTemperatureOffset body to the setTemperatureOffset
 * configuration path, with no payload expected back.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetTemperatureOffset;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetTemperatureOffset body to /hmip/device/configuration/setTemperatureOffset.
 */
public class SetTemperatureOffsetRequest extends AuthtokenHeaderRequest<SetTemperatureOffset, Void> {

    /**
     * accessPointId, authToken and baseUrl are all Strings, so a caller that mixes them up still
     * compiles. Keep the parameter order in step with the super call.
     */
    public SetTemperatureOffsetRequest(String accessPointId, SetTemperatureOffset body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setTemperatureOffset", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
