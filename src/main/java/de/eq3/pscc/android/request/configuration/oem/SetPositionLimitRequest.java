/*
 * Posts a SetPositionLimit object to the oem position-limit endpoint of one access point, using
 * AuthtokenHeaderRequest with the supplied token and base URL.
 */
package de.eq3.pscc.android.request.configuration.oem;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetPositionLimit;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetPositionLimitRequest extends AuthtokenHeaderRequest<SetPositionLimit, Void> {

    public SetPositionLimitRequest(String accessPointId, SetPositionLimit requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // Converting into Void.class fits Listener<Void>, so a successful call delivers no value
        // to the listener.
        super(Method.POST, "/hmip/device/configuration/oem/setPositionLimit", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
