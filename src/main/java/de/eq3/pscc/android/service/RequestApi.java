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
     * The first four fetches take a hash along with the url.
     */
    public void fetchState( String url, String hash, final Response.Listener< AuthTokenResponse > listener, final Response.ErrorListener errorListener );

    public void fetchSchedule( String url, String hash, final Response.Listener< PreviewUrlResponse > listener, final Response.ErrorListener errorListener );

    public void fetchDetails( String url, String hash, final Response.Listener< PlayUrlResponse > listener, final Response.ErrorListener errorListener );

    public void fetchReport( String url, String hash, final Response.Listener< StartStreamResponse > listener, final Response.ErrorListener errorListener );

    /**
     * Unlike the four fetches above, this one and fetchProfile take no hash.
     */
    public void fetchSettings( String url, final Response.Listener< DeviceListResponse > listener, final Response.ErrorListener errorListener );

    public void fetchProfile( String url, final Response.Listener< TokenRefreshResponse > listener, final Response.ErrorListener errorListener );

    public String buildUrl( String routeName, boolean sid );

    public String resolveUrl( String routeUrl );

    public String computeHash( String token );

    public void clearSession();

    public String getSessionId();

}
