/*
 * Posts a SetClientLabel body to /hmip/client/setClientLabel through AuthtokenHeaderRequest, which
 * adds the token header to the base headers.
 */
package de.eq3.pscc.android.network.client;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.client.SetClientLabel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetClientLabel body to /hmip/client/setClientLabel.
 */
public class SetClientLabelCall extends AuthtokenHeaderRequest<SetClientLabel, Void> {

    /**
     * Nothing is read from the answer, as the Void converter returns null, so the listener only
     * signals that the call succeeded.
     */
    public SetClientLabelCall(String accessPointId, SetClientLabel body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/client/setClientLabel", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
