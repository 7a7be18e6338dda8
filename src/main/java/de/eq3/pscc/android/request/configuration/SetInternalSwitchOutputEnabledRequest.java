/*
 * Sends a SetInternalSwitchOutputEnabled body as an authenticated POST to the configuration
 * endpoint of the same name. The class only fixes the method, the path and the Void answer type,
 * and passes the rest to AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetInternalSwitchOutputEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetInternalSwitchOutputEnabled body to
 * /hmip/device/configuration/setInternalSwitchOutputEnabled.
 */
public class SetInternalSwitchOutputEnabledRequest extends AuthtokenHeaderRequest<SetInternalSwitchOutputEnabled, Void> {

    public SetInternalSwitchOutputEnabledRequest(String accessPointId, SetInternalSwitchOutputEnabled body, Listener<Void> listener, String authToken, String baseUrl) {
        // accessPointId, authToken and baseUrl are forwarded in that order. All three are Strings,
        // so the compiler would accept a mix-up.
        super(Method.POST, "/hmip/device/configuration/setInternalSwitchOutputEnabled", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
