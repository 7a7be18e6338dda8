/*
 * Creates an authenticated POST carrying a SetInternalLinkOnTime body to the internal-link
 * setInternalLinkOnTime endpoint, with Void as the answer type.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetInternalLinkOnTime;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetInternalLinkOnTime body to
 * /hmip/device/configuration/internallink/setInternalLinkOnTime.
 */
public class SetInternalLinkOnTimeRequest extends AuthtokenHeaderRequest<SetInternalLinkOnTime, Void> {

    public SetInternalLinkOnTimeRequest(String accessPointId, SetInternalLinkOnTime body, Listener<Void> listener, String authToken, String baseUrl) {
        // The method is fixed to POST. The Void answer type means the listener can be handed
        // nothing but null.
        super(Method.POST, "/hmip/device/configuration/internallink/setInternalLinkOnTime", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
