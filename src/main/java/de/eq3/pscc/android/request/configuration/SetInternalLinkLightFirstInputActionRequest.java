/*
 * Wraps a SetInternalLinkLightFirstInputAction body in an authenticated POST to the internal-link
 * configuration path. Beyond choosing the path and the Void answer type, everything is left to
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetInternalLinkLightFirstInputAction;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetInternalLinkLightFirstInputAction body to
 * /hmip/device/configuration/internallink/setInternalLinkLightFirstInputAction.
 */
public class SetInternalLinkLightFirstInputActionRequest extends AuthtokenHeaderRequest<SetInternalLinkLightFirstInputAction, Void> {

    public SetInternalLinkLightFirstInputActionRequest(String accessPointId, SetInternalLinkLightFirstInputAction body, Listener<Void> listener, String authToken, String baseUrl) {
        // The path begins with a slash and is passed separately from baseUrl. The converter is
        // built for Void, so the listener's only possible value is null.
        super(Method.POST, "/hmip/device/configuration/internallink/setInternalLinkLightFirstInputAction", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
