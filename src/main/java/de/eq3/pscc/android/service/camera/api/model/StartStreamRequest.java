/*
 * Creates an authenticated POST to start a camera stream and reports the parsed
 * StartStreamResponse, with invalid JSON going to the error listener as a ParseError. No body is
 * added here, and a null from parse on missing keys reaches the success listener.
 */
package de.eq3.pscc.android.service.camera.api.model;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartStreamRequest {

    public static StringRequest create(final String url, final String token, Response.Listener<StartStreamResponse> successListener, Response.ErrorListener errorListener) {

        return new StringRequest(Request.Method.POST, url, (String result) -> {
            try {
                successListener.onResponse(StartStreamResponse.parse(new JSONObject(result)));
            } catch (JSONException e) {
                // Invalid JSON is reported to the error listener.
                e.printStackTrace();
                errorListener.onErrorResponse(new ParseError(e));
            }
        }, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same header handling as the other camera requests: the immutable empty default
                // map is swapped for a new one before the bearer token goes in.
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
