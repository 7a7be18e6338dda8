/*
 * Posts a SetIlluminationThresholdSunshine body to
 * /hmip/device/configuration/setIlluminationThresholdSunshine, sending the token header in
 * addition to the base headers.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetIlluminationThresholdSunshine;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetIlluminationThresholdSunshine body to
 * /hmip/device/configuration/setIlluminationThresholdSunshine.
 */
public class SetIlluminationThresholdSunshineRequest extends AuthtokenHeaderRequest<SetIlluminationThresholdSunshine, Void> {

    /**
     * Because the response type is Void, the converter returns null without reading data, so the
     * listener only learns that the request succeeded; failures reach the error listeners.
     */
    public SetIlluminationThresholdSunshineRequest(String accessPointId, SetIlluminationThresholdSunshine body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setIlluminationThresholdSunshine", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
