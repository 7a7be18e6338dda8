/*
 * Posts a DeleteClient body to /hmip/client/deleteClient as a PinRequest, so it can carry both the
 * AUTHTOKEN header and the PIN header on top of CLIENTAUTH and VERSION.
 */
package de.eq3.pscc.android.network.client;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.client.DeleteClient;
import de.eq3.pscc.android.network.request.PinRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a DeleteClient body to /hmip/client/deleteClient, with the PIN header.
 */
public class DeleteClientCall extends PinRequest<DeleteClient, Void> {

    /**
     * authToken comes before pin in this signature; a null token or a null or empty PIN leaves
     * that header out, and success reaches the listener as null.
     */
    public DeleteClientCall(String accessPointId, DeleteClient body, Listener<Void> listener, String authToken, String pin, String baseUrl) {
        super(Method.POST, "/hmip/client/deleteClient", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, pin, baseUrl);
    }
}
