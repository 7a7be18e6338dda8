/*
 * Parses a token refresh reply and keeps only the new access token. parse needs access_token,
 * id_token, token_type, an integer expires_in and scope; if any of them is missing or mistyped the
 * result is null, and the constructor drops every value but the first.
 */
package de.eq3.pscc.android.service.camera.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshResponse {
    private String accessToken;

    private TokenRefreshResponse(String data, String ordinal, String token, int status, String action) {
        this.accessToken = data;

    }

    public static TokenRefreshResponse parse(JSONObject payload) {
        if (payload == null) return null;
        TokenRefreshResponse model = null;
        try {
            model = new TokenRefreshResponse(
                    payload.getString("access_token"),
                    payload.getString("id_token"),
                    payload.getString("token_type"),
                    payload.getInt("expires_in"),
                    payload.getString("scope")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
