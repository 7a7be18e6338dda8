/*
 * Posts a SetCarbonDioxideVisualisationEnabled body to
 * /hmip/device/configuration/setCarbonDioxideVisualisationEnabled, with the token header added to
 * the base headers.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetCarbonDioxideVisualisationEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetCarbonDioxideVisualisationEnabled body to
 * /hmip/device/configuration/setCarbonDioxideVisualisationEnabled.
 */
public class SetCarbonDioxideVisualisationEnabledRequest extends AuthtokenHeaderRequest<SetCarbonDioxideVisualisationEnabled, Void> {

    /**
     * The answer body is not read, since the converter is built for Void; the listener therefore
     * receives null, and any failure goes to the error listeners added through addErrorListener.
     */
    public SetCarbonDioxideVisualisationEnabledRequest(String accessPointId, SetCarbonDioxideVisualisationEnabled body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setCarbonDioxideVisualisationEnabled", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
