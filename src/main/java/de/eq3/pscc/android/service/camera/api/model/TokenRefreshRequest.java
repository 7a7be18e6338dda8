package de.eq3.pscc.android.service.camera.api.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form POST to the token endpoint that trades the refresh token for a new access token.
 */
public class TokenRefreshRequest {

    public static StringRequest create(final String url, final String refreshToken, final String clientId, Response.Listener<TokenRefreshResponse> successListener, Response.ErrorListener errorListener) {

        return new StringRequest(Request.Method.POST, url, (String result) -> {
            try {
                successListener.onResponse(TokenRefreshResponse.parse(new JSONObject(result)));
            } catch (JSONException e) {
                // Invalid JSON reaches the success listener as null.
                e.printStackTrace();
                successListener.onResponse(null);
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("grant_type", "refresh_token");
                params.put("client_id", clientId);
                params.put("refresh_token", refreshToken);
                return params;
            }
        };
    }
}
