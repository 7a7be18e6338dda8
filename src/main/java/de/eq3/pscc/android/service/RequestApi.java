package de.eq3.pscc.android.service;

import com.android.volley.Response;

import de.eq3.pscc.android.service.camera.api.model.AuthTokenResponse;
import de.eq3.pscc.android.service.camera.api.model.DeviceListResponse;
import de.eq3.pscc.android.service.camera.api.model.PlayUrlResponse;
import de.eq3.pscc.android.service.camera.api.model.PreviewUrlResponse;
import de.eq3.pscc.android.service.camera.api.model.StartStreamResponse;
import de.eq3.pscc.android.service.camera.api.model.TokenRefreshResponse;

/**
 * Schnittstelle für HTTP-Anfragen über Volley
 */
public interface RequestApi {

    /**
     * Results come back through the Volley listener on success or the errorListener on failure.
     * The first four calls take a second string along with the first.
     */
    public void fetchAuthToken( String authCode, String codeVerifier, final Response.Listener< AuthTokenResponse > listener, final Response.ErrorListener errorListener );

    public void fetchPreviewUrl( String cameraId, String token, final Response.Listener< PreviewUrlResponse > listener, final Response.ErrorListener errorListener );

    public void fetchPlayUrl( String cameraId, String token, final Response.Listener< PlayUrlResponse > listener, final Response.ErrorListener errorListener );

    public void startStream( String cameraId, String token, final Response.Listener< StartStreamResponse > listener, final Response.ErrorListener errorListener );

    /**
     * Unlike the four calls above, this one and refreshToken take a single string.
     */
    public void fetchDeviceList( String token, final Response.Listener< DeviceListResponse > listener, final Response.ErrorListener errorListener );

    public void refreshToken( String refreshToken, final Response.Listener< TokenRefreshResponse > listener, final Response.ErrorListener errorListener );

    public String buildPlayerUrl( String rtmpUrl, boolean fullscreen );

    public String buildAuthorizationUrl( String codeChallenge );

    public String computeCodeChallenge( String codeVerifier );

    public void cancelRequests();

    public String createCodeVerifier();

}
