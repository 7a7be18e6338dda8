/*
 * Creates an authenticated GET request for a preview URL, and passes the camera id along so the
 * parser can find that camera's entry in the reply. Unlike the device list and play URL requests,
 * invalid JSON reaches the error listener as a ParseError, yet a null parse result from missing
 * keys still goes to the success listener.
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

public class PreviewUrlRequest {

    public static StringRequest create(final String url, final String token, final String cameraId, Response.Listener<PreviewUrlResponse> successListener, Response.ErrorListener errorListener) {

        return new StringRequest(Request.Method.GET, url, (String result) -> {
            try {
                PreviewUrlResponse response = PreviewUrlResponse.parse(new JSONObject(result), cameraId);
                successListener.onResponse(response);
            } catch (JSONException e) {
                // Invalid JSON is reported to the error listener.
                e.printStackTrace();
                errorListener.onErrorResponse(new ParseError(e));
            }
        }, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The empty default header map from Volley cannot be modified, so a new map is
                // created before the bearer token is added.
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
