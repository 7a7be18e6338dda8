/*
 * Turns a token endpoint JSON reply into an object holding the access token, the refresh token and
 * one more string, and can print those back as indented JSON. parse reads six keys, and any
 * missing or mistyped one makes it return null.
 */
package de.eq3.pscc.android.service.camera.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTokenResponse {
    private String accessToken;
    private String refreshToken;
    private String idToken;

    /**
     * Arguments map by position: the fourth, which parse fills from scope, goes to idToken, while
     * the third (id_token), the expiry and the token type are not kept.
     */
    private AuthTokenResponse(String data, String ordinal, String token, String apiToken, int status, String action) {
        this.accessToken = data;
        this.refreshToken = ordinal;
        this.idToken = apiToken;
    }

    public static AuthTokenResponse parse(JSONObject payload) {
        if (payload == null) return null;
        AuthTokenResponse model = null;
        try {
            model = new AuthTokenResponse(
                    payload.getString("access_token"),
                    payload.getString("refresh_token"),
                    payload.getString("id_token"),
                    payload.getString("scope"),
                    payload.getInt("expires_in"),
                    payload.getString("token_type")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken(){
        return refreshToken;
    }

    @Override
    public String toString() {
        try {
            // Writes idToken under the key scope, with two-space indentation.
            return new JSONObject()
                    .put("access_token", accessToken)
                    .put("refresh_token", refreshToken)
                    .put("scope", idToken).toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return "no data available";
        }
    }
}
