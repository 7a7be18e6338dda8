/*
 * Posts a SetMulticastRoutingEnabled object to the multicast-routing configuration endpoint of one
 * access point, using AuthtokenHeaderRequest with the supplied token and base URL.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetMulticastRoutingEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetMulticastRoutingEnabledRequest extends AuthtokenHeaderRequest<SetMulticastRoutingEnabled, Void> {

    public SetMulticastRoutingEnabledRequest(String accessPointId, SetMulticastRoutingEnabled requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // The converter's Void.class target lines up with Listener<Void>, so the listener receives
        // no payload, only notice of success.
        super(Method.POST, "/hmip/device/configuration/setMulticastRoutingEnabled", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
