/*
 * Extends VersionedRequest with the AUTHTOKEN header, added after the parent's CLIENTAUTH and
 * VERSION headers; PinRequest builds on this in the same way to add the PIN.
 */
package de.eq3.pscc.android.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

import de.eq3.cbcs.platform.api.dto.rest.Rest;

/**
 * A {@link VersionedRequest} that also carries the AUTHTOKEN header (when a token is given).
 */
public class AuthtokenHeaderRequest<REQ, RESP> extends VersionedRequest<REQ, RESP> {

    /**
     * May be null, as some calls are made before a token exists.
     */
    private final String authToken;

    public AuthtokenHeaderRequest(int method, String path, String accessPointId, REQ body, Response.Listener<RESP> listener,
                                  JsonConverter<RESP> converter, String authToken, String baseUrl) {
        super(method, path, accessPointId, body, listener, converter, baseUrl);
        this.authToken = authToken;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The parent builds a new HashMap on every call, so adding to it here changes only this
        // request's headers.
        Map<String, String> headers = super.getHeaders();
        if (authToken != null) {
            headers.put(Rest.HEADER_AUTHTOKEN, authToken);
        }
        return headers;
    }
}
