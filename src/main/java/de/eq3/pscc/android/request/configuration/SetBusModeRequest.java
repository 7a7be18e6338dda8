/*
 * Posts a SetBusMode body to /hmip/device/configuration/setBusMode with the AUTHTOKEN header when
 * a token is given.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetBusMode;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetBusMode body to /hmip/device/configuration/setBusMode.
 */
public class SetBusModeRequest extends AuthtokenHeaderRequest<SetBusMode, Void> {

    /**
     * A null authToken omits that header rather than sending an empty one; on success the listener
     * gets null.
     */
    public SetBusModeRequest(String accessPointId, SetBusMode body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setBusMode", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
