/*
 * Posts a GetProductSettings object to the oem product-settings endpoint under the device
 * configuration path, using AuthtokenHeaderRequest with token and base URL.
 */
package de.eq3.pscc.android.request.configuration.oem;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.oem.GetProductSettings;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class GetProductSettingsRequest extends AuthtokenHeaderRequest<GetProductSettings, Void> {

    public GetProductSettingsRequest(String accessPointId, GetProductSettings requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // The response is converted into Void.class for Listener<Void>, so whatever this call
        // returns reaches the caller only as completion.
        super(Method.POST, "/hmip/device/configuration/oem/getProductSettings", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
