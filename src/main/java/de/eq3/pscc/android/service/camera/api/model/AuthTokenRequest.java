package de.eq3.pscc.android.service.camera.api.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form POST to the token endpoint that exchanges an authorization code, together with the PKCE
 * verifier it was requested with, for the access and refresh tokens.
 */
public class AuthTokenRequest {

    public static StringRequest create(final String url, final String clientId, final String redirectUri, final String authCode, final String codeVerifier, Response.Listener<AuthTokenResponse> successListener, Response.ErrorListener errorListener) {

        return new StringRequest(Request.Method.POST, url, (String result) -> {
            try {
                successListener.onResponse(AuthTokenResponse.parse(new JSONObject(result)));
            } catch (JSONException e) {
                // Invalid JSON reaches the success listener as null.
                e.printStackTrace();
                successListener.onResponse(null);
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("grant_type", "authorization_code");
                params.put("client_id", clientId);
                params.put("redirect_uri", redirectUri);
                params.put("code", authCode);
                params.put("code_verifier", codeVerifier);
                return params;
            }
        };
    }
}
