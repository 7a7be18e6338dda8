/*
 * Packages the home optimum start/stop setting as a Volley POST request with a
 * SetOptimumStartStopEnabled body and a reply read as Void.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.SetOptimumStartStopEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetOptimumStartStopEnabled body to /hmip/home/heating/setOptimumStartStopEnabled.
 */
public class SetOptimumStartStopEnabledRequest extends AuthtokenHeaderRequest<SetOptimumStartStopEnabled, Void> {

    /**
     * The setting's value sits in the body; the constructor fixes method, path and converter and
     * passes the other five arguments on.
     */
    public SetOptimumStartStopEnabledRequest(String accessPointId, SetOptimumStartStopEnabled body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/setOptimumStartStopEnabled", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
