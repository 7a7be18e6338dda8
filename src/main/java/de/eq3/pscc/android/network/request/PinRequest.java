/*
 * Adds the PIN header after the AUTHTOKEN, CLIENTAUTH and VERSION headers built by its parents,
 * for calls whose constructors take a pin.
 */
package de.eq3.pscc.android.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

import de.eq3.cbcs.platform.api.dto.rest.Rest;

/**
 * An {@link AuthtokenHeaderRequest} that also carries the PIN header when a PIN is given.
 */
public class PinRequest<REQ, RESP> extends AuthtokenHeaderRequest<REQ, RESP> {

    /**
     * May be null or empty; either way no PIN header is sent.
     */
    private final String pin;

    public PinRequest(int method, String path, String accessPointId, REQ body, Response.Listener<RESP> listener,
                      JsonConverter<RESP> converter, String authToken, String pin, String baseUrl) {
        super(method, path, accessPointId, body, listener, converter, authToken, baseUrl);
        this.pin = pin;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The map comes from the grandparent as a new HashMap holding the base headers and the
        // optional token, so the PIN is simply added last.
        Map<String, String> headers = super.getHeaders();
        if (pin != null && !pin.isEmpty()) {
            headers.put(Rest.HEADER_PIN, pin);
        }
        return headers;
    }
}
