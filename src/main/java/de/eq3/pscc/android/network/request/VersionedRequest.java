/*
 * Base Volley request for the app's REST calls. The constructor fixes the URL, the body object,
 * the success listener and the converter. Volley then calls getHeaders and getBody to send the
 * request, and parseNetworkResponse to turn the answer into a result. The result goes to the
 * listener or the error goes to the error listeners. Subclasses add headers by extending the map
 * returned by super.getHeaders().
 */
package de.eq3.pscc.android.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.eq3.cbcs.platform.api.dto.API;
import de.eq3.cbcs.platform.api.dto.rest.Rest;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;

/**
 * A JSON request to baseUrl + path carrying the CLIENTAUTH and VERSION headers. The body is the
 * Jackson form of the request object; an empty String body (GET) sends no body.
 */
public class VersionedRequest<REQ, RESP> extends Request<RESP> {

    private final String accessPointId;
    private final REQ body;
    private final Response.Listener<RESP> listener;
    private final JsonConverter<RESP> converter;
    /**
     * Filled only by addErrorListener; errors reach these listeners alone, so they must be added
     * before the request completes.
     */
    private final List<Response.ErrorListener> errorListeners = new ArrayList<>();

    public VersionedRequest(int method, String path, String accessPointId, REQ body, Response.Listener<RESP> listener,
                            JsonConverter<RESP> converter, String baseUrl) {
        // baseUrl and path are joined as plain strings with no separator added; null leaves
        // Volley's own error listener unset, which is why deliverError is overridden.
        super(method, baseUrl + path, null);
        this.accessPointId = accessPointId;
        this.body = body;
        this.listener = listener;
        this.converter = converter;
    }

    public void addErrorListener(Response.ErrorListener errorListener) {
        errorListeners.add(errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // Computed on every call as the Base64 of the SHA-512 of the id; a null id hashes the text
        // "null" through String.valueOf.
        headers.put(Rest.HEADER_CLIENTAUTH, ClientAuthRequest.computeClientAuth(accessPointId));
        headers.put(Rest.HEADER_VERSION, API.VERSION);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Without this check a String body would be written as a quoted JSON string instead of
        // being left out.
        if (body == null || "".equals(body)) {
            return null;
        }
        try {
            // Commands without parameters have no properties and are sent as {}.
            return JsonMapperConfig.mapper.writer().without(SerializationFeature.FAIL_ON_EMPTY_BEANS).writeValueAsBytes(body);
        } catch (Exception e) {
            // The failure is wrapped in AuthFailureError because it is the only checked exception
            // getBody may throw.
            throw new AuthFailureError("Cannot serialise " + body.getClass().getSimpleName(), e);
        }
    }

    @Override
    protected Response<RESP> parseNetworkResponse(NetworkResponse response) {
        try {
            // For Void answers the converter returns null without reading data; the cache headers
            // let Volley cache the entry.
            return Response.success(converter.convert(response.data), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any converter exception, malformed JSON included, becomes a ParseError that Volley
            // then hands to deliverError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(RESP response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Each registered listener receives the same error, in the order they were added.
        for (Response.ErrorListener errorListener : errorListeners) {
            errorListener.onErrorResponse(error);
        }
    }
}
