/*
 * Sends a SetEnableOverridePositionLimit object by POST to the oem enable-override-position-limit
 * endpoint, through AuthtokenHeaderRequest with token, access point ID and base URL.
 */
package de.eq3.pscc.android.request.configuration.oem;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetEnableOverridePositionLimit;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetEnableOverridePositionLimitRequest extends AuthtokenHeaderRequest<SetEnableOverridePositionLimit, Void> {

    public SetEnableOverridePositionLimitRequest(String accessPointId, SetEnableOverridePositionLimit requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // The Void.class converter agrees with Listener<Void>, so the listener is told of success
        // but receives nothing parsed from the response.
        super(Method.POST, "/hmip/device/configuration/oem/setEnableOverridePositionLimit", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
