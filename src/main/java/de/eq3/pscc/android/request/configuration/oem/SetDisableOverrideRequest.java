/*
 * Posts a SetDisableOverride object to the oem disable-override endpoint of the given access
 * point, built on AuthtokenHeaderRequest with the caller's token and base URL.
 */
package de.eq3.pscc.android.request.configuration.oem;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetDisableOverride;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetDisableOverrideRequest extends AuthtokenHeaderRequest<SetDisableOverride, Void> {

    public SetDisableOverrideRequest(String accessPointId, SetDisableOverride requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // Conversion into Void.class matches the Void listener, so success is reported without any
        // response value.
        super(Method.POST, "/hmip/device/configuration/oem/setDisableOverride", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
