/*
 * requestMigration sends a GetHost query to the session's proxy URL and turns the answer into
 * exactly one outcome on the MigrationCallback: success, migration required, or validation
 * failure. Request errors are forwarded to the same callback. Outside debug mode the returned URLs
 * are forced to https and wss before they are checked. Both URLs must pass the check before either
 * success or migration is reported.
 */
package de.eq3.pscc.android.cloud.request;

import android.util.Log;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.api.dto.proxy.GetHost;
import de.eq3.pscc.android.api.dto.proxy.GetHostResponse;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.e.s.b.proxy.GetHostRequest;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ProxyMigrationApi;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;

/**
 * Asks the proxy at the app's proxy URL which REST and WebSocket endpoints to use. No auth token
 * is sent.
 */
public class HostRequests extends BaseRestApi implements ProxyMigrationApi {

    public HostRequests(AppSettings settings, ContainerCache containerCache, RequestQueue requestQueue) {
        super(containerCache, requestQueue, settings);
    }

    @Override
    public void requestMigration(GetHost getHost, final MigrationCallback migrationCallback) {
        ResponseCallback<GetHostResponse> responseCb = new ResponseCallback<GetHostResponse>() {

            @Override
            public void onResponse(GetHostResponse response) {
                // A null answer stops here without calling any callback, so the caller hears
                // neither success nor failure.
                if (response == null) return;

                String apiVersion = response.getApiVersion();
                String restUrl = response.getUrlREST();
                String websocketUrl = response.getUrlWebSocket();
                String primaryAccessPointId = response.getPrimaryAccessPointId();

                if (!session.isDebugEnabled()) {
                    restUrl = applyScheme(restUrl, "https");
                    websocketUrl = applyScheme(websocketUrl, "wss");
                }

                if (migrationCallback != null) {
                    // One bad URL is enough to send the pair to onValidationFailure.
                    if (isValidUrl(restUrl) && isValidUrl(websocketUrl)) {

                        String apiLogger = "GetHost -> REST URL: " + restUrl;
                        String webSocketLogger = "GetHost -> WS URL:   " + websocketUrl;
                        String primaryAccessPointLogger = "GetHost -> Primary AccessPoint ID:   " + primaryAccessPointId;

                        // Only the exact string 12 counts as a match. Any other value, null
                        // included, reports a migration and drops the primary access point id.
                        if (!("12".equals(apiVersion))) {
                            migrationCallback.onMigrationRequired(restUrl, websocketUrl);
                        } else {
                            migrationCallback.onSuccess(restUrl, websocketUrl,primaryAccessPointId);
                        }

                    } else {
                        Log.e("ProxyAPI", String.format("Invalid URL detected:\nREST: %s\nWS:  %s", restUrl, websocketUrl));
                        migrationCallback.onValidationFailure();
                    }
                }
            }
        };

        ErrorCallback errcb = new ErrorCallback() {
            @Override
            public void onErrorResponse(int errorCode) {
                // migrationCallback is itself an ErrorCallback, so errors are passed straight
                // through. A null callback swallows them.
                ErrorCallback errb = migrationCallback;

                if (errb != null) {
                    errb.onErrorResponse(errorCode);
                }
            }

            @Override
            public void onErrorResponse(int errorCode, ErrorResponse errorResponse) {
                ErrorCallback errb = migrationCallback;

                if (errb != null) {
                    errb.onErrorResponse(errorCode, errorResponse);
                }
            }
        };

        String proxyUrl = session.getProxyUrl();

        enqueueRequest(new GetHostRequest(proxyUrl, getHost, new ResponseListener<>(responseCb)),
                errcb,
                getHost);
    }

    private String applyScheme(String url, String scheme) {
        if (url != null) {
            int schemeIndex = url.indexOf("://");
            if (schemeIndex >= 0) {
                url = scheme + url.substring(schemeIndex);
            } else {
                url = scheme + "://" + url;
            }
        }
        return url;
    }

    private boolean isValidUrl(String url) {
        if (url != null) {
            if (session.isDebugEnabled()) {
                return url.matches("((https://)|(wss://)|(http://)|(ws://)).+:[0-9]{1,5}");
            } else {
                return url.matches("((https://)|(wss://)).+:[0-9]{1,5}");
            }
        } else {
            return false;
        }
    }
}
