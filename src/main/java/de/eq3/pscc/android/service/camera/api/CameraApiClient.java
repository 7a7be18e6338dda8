/*
 * Builds and queues the HTTP calls of a camera cloud OAuth login and device API, reading every
 * host, client id, scope and redirect value from the activity's string resources. The login runs
 * in order: createCodeVerifier, then computeCodeChallenge on that verifier, then
 * buildAuthorizationUrl with the challenge, then fetchAuthToken with the returned code and the
 * same verifier. The resulting access token is passed to the device list, preview, play URL and
 * start stream calls, and refreshToken obtains a new one. Requests go through enqueue into the
 * shared queue, and results come back through the Volley listeners each request class wires up.
 */
package de.eq3.pscc.android.service.camera.api;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.service.RequestApi;
import de.eq3.pscc.android.service.camera.api.model.AuthTokenRequest;
import de.eq3.pscc.android.service.camera.api.model.AuthTokenResponse;
import de.eq3.pscc.android.service.camera.api.model.DeviceListRequest;
import de.eq3.pscc.android.service.camera.api.model.DeviceListResponse;
import de.eq3.pscc.android.service.camera.api.model.PlayUrlRequest;
import de.eq3.pscc.android.service.camera.api.model.PlayUrlResponse;
import de.eq3.pscc.android.service.camera.api.model.PreviewUrlRequest;
import de.eq3.pscc.android.service.camera.api.model.PreviewUrlResponse;
import de.eq3.pscc.android.service.camera.api.model.StartStreamRequest;
import de.eq3.pscc.android.service.camera.api.model.StartStreamResponse;
import de.eq3.pscc.android.service.camera.api.model.TokenRefreshRequest;
import de.eq3.pscc.android.service.camera.api.model.TokenRefreshResponse;
import de.eq3.pscc.android.ui.camera.smartfrog.OAuthLoginActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Volley client for the camera cloud. Every request is tagged with TAG so cancelRequests can cancel
 * them all together.
 */
public class CameraApiClient implements RequestApi {

    /**
     * Used both as the request tag for cancellation and as the log tag.
     */
    private static final String TAG = "SF_CAMERA_API";
    /**
     * Supplies the string resources for every URL, and is checked for being the login activity
     * when a state value is made.
     */
    private Activity activity;
    private RequestQueue requestQueue;

    public CameraApiClient(Activity context, RequestQueue requestQueue) {
        this.activity = context;
        this.requestQueue = requestQueue;
    }

    /**
     * The tag must be set before adding, since cancelRequests finds requests only by this tag.
     */
    private void enqueue(StringRequest request) {
        request.setTag(TAG);
        requestQueue.add(request);
    }

    @Override
    public void fetchDeviceList(String token, Response.Listener<DeviceListResponse> successListener, Response.ErrorListener errorListener) {
        // The audience resource and the path are joined with no separator, so any slash between
        // them has to come from the resource; the same holds for the preview, play and start
        // stream URLs.
        enqueue(DeviceListRequest.create(activity.getString(R.string.camera_api_audience) + "v1/user/devices", token, successListener, errorListener));
    }

    @Override
    public void fetchPreviewUrl(String cameraId, String token, Response.Listener<PreviewUrlResponse> successListener, Response.ErrorListener errorListener) {
        // The camera id goes into the query string without encoding, and is also handed to the
        // request so the response parser can pick that camera's entry.
        enqueue(PreviewUrlRequest.create(activity.getString(R.string.camera_api_audience) + "v1/user/devices/previewUrl?devices=" + cameraId, token, cameraId, successListener, errorListener));
    }

    @Override
    public void fetchAuthToken(String authCode, String verifierString, Response.Listener<AuthTokenResponse> successListener, Response.ErrorListener errorListener) {
        // Exchanges the authorization code together with the matching verifier from
        // createCodeVerifier.
        enqueue(AuthTokenRequest.create(activity.getString(R.string.camera_api_base_url) + "/oauth/token",
                activity.getString(R.string.camera_api_clientId),
                activity.getString(R.string.camera_api_redirect_uri),
                authCode, verifierString, successListener, errorListener));
    }

    @Override
    public void cancelRequests() {
        // Cancels every request in this queue that carries TAG, which covers all requests queued
        // through enqueue.
        requestQueue.cancelAll(TAG);
    }

    @Override
    public String buildAuthorizationUrl(String codeChallenge) {

        String scope;
        String clientId;
        String redirectUri;
        String baseUrl;
        String state;

        scope = activity.getString(R.string.camera_api_scope);
        baseUrl = activity.getString(R.string.camera_api_base_url);
        clientId = activity.getString(R.string.camera_api_clientId);
        redirectUri = activity.getString(R.string.camera_api_redirect_uri);

        // A random state is produced only when the client was built with the login activity; any
        // other activity gets the literal value failed.
        if (activity instanceof OAuthLoginActivity) {
            state = java.util.UUID.randomUUID().toString();
            // Stored in a static field of OAuthLoginActivity, so each call replaces the value kept
            // from the previous one.
            OAuthLoginActivity.pendingState = state;
        } else {
            state = "failed";
        }

        // codeChallenge is inserted as given. The base64url output of computeCodeChallenge has
        // no characters that need escaping.
        return baseUrl + "/authorize?response_type=code&" +
                "scope=" + scope + "&" +
                "client_id=" + clientId + "&" +
                "redirect_uri=" + redirectUri + "&" +
                "audience=" + activity.getString(R.string.camera_api_audience) + "&" +
                "code_challenge=" + codeChallenge + "&" +
                "code_challenge_method=S256&" +
                "state=" + state;
    }

    @Override
    public String createCodeVerifier() {
        // Draws 32 random bytes; unpadded URL-safe Base64 turns them into a 43-character string of
        // letters, digits, hyphen and underscore, and NO_WRAP keeps it free of line breaks.
        final SecureRandom sr = new SecureRandom();
        final byte[] buffer = new byte[32];
        sr.nextBytes(buffer);
        return android.util.Base64.encodeToString(buffer, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    @Override
    public void fetchPlayUrl(String cameraId, String token, Response.Listener<PlayUrlResponse> successListener, Response.ErrorListener errorListener) {
        // The camera id is placed in the path unencoded.
        enqueue(PlayUrlRequest.create(activity.getString(R.string.camera_api_audience) + "v1/user/devices/" + cameraId + "/playUrl", token, successListener, errorListener));
    }

    @Override
    public String computeCodeChallenge(String verifier) {
        try {
            // The verifier holds only Base64url characters, so ASCII encoding maps each character
            // to one byte.
            byte[] bytes = verifier.getBytes(StandardCharsets.US_ASCII);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(bytes, 0, bytes.length);
            // The 32-byte SHA-256 digest becomes a 43-character unpadded base64url challenge,
            // matching the S256 method named in the authorization URL.
            bytes = messageDigest.digest();
            return android.util.Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e(TAG, "Algorithm SHA-256 not found");
            // On failure the caller still receives a string, not an exception, and that string is
            // then sent as the challenge.
            return "invalid_challenge";
        }
    }

    @Override
    public void startStream(String cameraId, String token, Response.Listener<StartStreamResponse> successListener, Response.ErrorListener errorListener) {
        // StartStreamRequest sends this as a POST, unlike the GET requests for the device list,
        // preview and play URLs.
        enqueue(StartStreamRequest.create(activity.getString(R.string.camera_api_audience) + "v1/user/devices/" + cameraId + "/start-streaming", token, successListener, errorListener));
    }

    @Override
    public void refreshToken(String refreshToken, Response.Listener<TokenRefreshResponse> successListener, Response.ErrorListener errorListener) {
        // Sends the given refresh token to the token endpoint along with the client id.
        enqueue(TokenRefreshRequest.create(activity.getString(R.string.camera_api_base_url) + "/oauth/token", refreshToken,
                activity.getString(R.string.camera_api_clientId),
                successListener,
                errorListener));
    }

    /**
     * With fullscreen true and an rtmp value r, the result is the player base followed by
     * ?rtmp=r&fullscreen=true.
     */
    @Override
    public String buildPlayerUrl(String rtmpUrl, boolean fullscreen) {
        // rtmpUrl is not encoded. The boolean appears as "true" or "false".
        return activity.getString(R.string.camera_api_player_base) + "?rtmp=" + rtmpUrl + "&fullscreen=" + fullscreen;
    }

}
