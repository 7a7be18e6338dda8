/*
 * Builds an authenticated POST that sends a SetRouterModuleEnabled body to the
 * setRouterModuleEnabled configuration path and treats the answer as Void.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetRouterModuleEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetRouterModuleEnabled body to /hmip/device/configuration/setRouterModuleEnabled.
 */
public class SetRouterModuleEnabledRequest extends AuthtokenHeaderRequest<SetRouterModuleEnabled, Void> {

    public SetRouterModuleEnabledRequest(String accessPointId, SetRouterModuleEnabled body, Listener<Void> listener, String authToken, String baseUrl) {
        // A new JsonConverter for Void.class is created with each request, so the listener's only
        // possible argument is null.
        super(Method.POST, "/hmip/device/configuration/setRouterModuleEnabled", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
