/*
 * Sends a SetWindValueType object by POST to the wind-value-type configuration endpoint, built on
 * AuthtokenHeaderRequest with token, access point ID and base URL.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetWindValueType;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetWindValueTypeRequest extends AuthtokenHeaderRequest<SetWindValueType, Void> {

    public SetWindValueTypeRequest(String accessPointId, SetWindValueType requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // Void.class conversion matches Listener<Void>, so a successful call passes the listener
        // no usable value.
        super(Method.POST, "/hmip/device/configuration/setWindValueType", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
