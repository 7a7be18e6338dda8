/*
 * Posts a SetMultiModeInputMode object to the multi-mode-input configuration endpoint for the
 * given access point, built on AuthtokenHeaderRequest with token and base URL.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetMultiModeInputMode;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetMultiModeInputModeRequest extends AuthtokenHeaderRequest<SetMultiModeInputMode, Void> {

    public SetMultiModeInputModeRequest(String accessPointId, SetMultiModeInputMode requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // Converting into Void.class matches the Void listener, so success is reported without any
        // parsed response value.
        super(Method.POST, "/hmip/device/configuration/setMultiModeInputMode", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
