/*
 * Packages the home eco temperature setting as a Volley POST request typed with a
 * SetEcoTemperature body and a Void reply.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.SetEcoTemperature;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetEcoTemperature body to /hmip/home/heating/setEcoTemperature.
 */
public class SetEcoTemperatureRequest extends AuthtokenHeaderRequest<SetEcoTemperature, Void> {

    /**
     * A fresh Void converter is created for every instance and the listener is handed on
     * unchanged, so one listener may be shared across several requests.
     */
    public SetEcoTemperatureRequest(String accessPointId, SetEcoTemperature body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/setEcoTemperature", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
