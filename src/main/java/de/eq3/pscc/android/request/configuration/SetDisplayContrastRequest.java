/*
 * Sends a SetDisplayContrast object by POST to the access point's display-contrast endpoint, built
 * on AuthtokenHeaderRequest with the caller's token and base URL.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetDisplayContrast;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetDisplayContrastRequest extends AuthtokenHeaderRequest<SetDisplayContrast, Void> {

    public SetDisplayContrastRequest(String accessPointId, SetDisplayContrast requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // Converting into Void.class matches Listener<Void>, so success only signals completion,
        // because a Void value can only be null.
        super(Method.POST, "/hmip/device/configuration/setDisplayContrast", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
