/*
 * Creates an authenticated GET request whose reply is parsed into a PlayUrlResponse. The success
 * listener gets null both for invalid JSON and when parse fails on missing keys.
 */
package de.eq3.pscc.android.service.camera.api.model;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayUrlRequest {

    public static StringRequest create(final String url, final String token, Response.Listener<PlayUrlResponse> successListener, Response.ErrorListener errorListener) {

        return new StringRequest(Request.Method.GET, url, (String result) -> {
            try {
                successListener.onResponse(PlayUrlResponse.parse(new JSONObject(result)));
            } catch (JSONException e) {
                // Invalid JSON calls the success listener with null.
                e.printStackTrace();
                successListener.onResponse(null);
            }
        }, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley's default headers are an immutable empty map, so that map is replaced by
                // a new one before the token is added; a non-empty map from the base request is
                // reused as it is.
                Map<String, String> params = super.getHeaders();
                if (params == null
                        || params.equals(Collections.emptyMap())) {
                    params = new HashMap<>();
                }
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
    }
}
