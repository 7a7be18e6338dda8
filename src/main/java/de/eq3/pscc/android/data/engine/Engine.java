/*
 * Keeps a single websocket session to the backend alive and feeds its push messages into the
 * container cache. `start` enables the reconnecter and calls `reconnect`, which cancels pending
 * REST calls, drops any old socket and asks for the current state. With the proxy enabled, a
 * failed request falls back to a `GetHost` migration lookup. A received container is stored, and
 * only then is a websocket opened. Its connect callback marks the engine `CONNECTED` and posts FCM
 * registration plus a census request to the main thread, while every failure path reports to the
 * `Reconnecter`. `connectionState`, `websocket` and reconnecter calls are changed under one
 * `ReentrantLock`, because they are reached from caller, REST and socket callback threads.
 */
package de.eq3.pscc.android.data.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.async.http.WebSocket;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.api.dto.client.FCMRegistry;
import de.eq3.pscc.android.api.dto.home.GetCurrentState;
import de.eq3.pscc.android.api.dto.proxy.GetHost;
import de.eq3.pscc.android.feature.events.model.CensusSubmissionRequest;
import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.engine.fcm.FirebaseManager;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.client.ClientCharacteristics;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.push.event.PushEventTransaction;
import de.eq3.pscc.android.helper.TlsSocketFactory;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.FcmRegistrationApi;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ProxyMigrationApi;
import de.eq3.pscc.android.cloud.request.FcmRegistryRequests;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.cloud.request.HostRequests;
import de.eq3.pscc.android.network.request.ClientAuthRequest;
import de.eq3.pscc.android.settings.AppSettings;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

/**
 * Engine that handles websocket communication with a Device manager and
 * applies changes to the configuration. In case of an error the
 * engine tries to reconnect automatically.
 * <p>
 * Usage: pass the engine an instance of
 * {@link de.eq3.pscc.android.settings.AppSettings} with the required variables, e.g.:
 * <ul>
 * <li>RestUrl</li>
 * <li>InstallationId</li>
 * </ul>
 */
public class Engine {

    /**
     * Binary websocket frames are decoded with this charset before parsing; text frames arrive
     * already as strings.
     */
    private static final Charset CHARSET = StandardCharsets.UTF_8;
    /**
     * Upper bound for the backoff strategy below, so retry delays grow 1, 2, 4, 8 and then stay at
     * 10 seconds.
     */
    private static final int MAX_DELAY_IN_SECONDS = 10;
    private static final String LOG_TAG = Engine.class.getName();
    /**
     * Converted to milliseconds for the handshake request timeout: 30 * 1000 = 30000.
     */
    private static final int WEBSOCKET_CONNECT_TIMEOUT_IN_SECONDS = 30; // 30 seconds
    /**
     * Must be reentrant because `start` holds it while calling `reconnect`, which locks it again
     * on the same thread.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final AppSettings settings;
    /**
     * Started in the constructor so its looper exists before `newHandler` is first called.
     */
    private final HandlerThread handlerThread;
    private final LocalBroadcastManager broadcastManager;
    private final TlsSocketFactory tlsSocketFactory;
    private Context ctx;
    /**
     * Told about enable/disable and every connect or disconnect; it owns the retry timing through
     * the backoff strategy.
     */
    private Reconnecter reconnecter;
    /**
     * Begins as `DISCONNECTED`; `start` acts only in that state, so `CONNECTING` and `CONNECTED`
     * both make it a no-op.
     */
    private ConnectionState connectionState;
    private ContainerCache cache;
    private PushEventHandler eventHandler;
    /**
     * Null when no socket exists; replaced after each successful current-state request.
     */
    private EngineWebsocket websocket;
    private HomeService homeAPI;
    private ProxyMigrationApi proxyAPI;
    private FcmRegistrationApi pushAPI;

    /**
     * All three REST clients share the same settings, cache and request queue, so
     * `cancelPendingRestRequests` can reach every request the engine issues.
     */
    public Engine(Context ctx, AppSettings settings, ContainerCache cache, RequestQueue requestQueue,
                  TlsSocketFactory tlsSocketFactory) {
        this.settings = settings;
        this.cache = cache;
        this.ctx = ctx;
        this.tlsSocketFactory = tlsSocketFactory;
        this.connectionState = ConnectionState.DISCONNECTED;
        this.broadcastManager = LocalBroadcastManager.getInstance(ctx);
        handlerThread = new HandlerThread("Engine");
        handlerThread.start();
        // The reconnecter receives this engine, so retries run through this instance's connection
        // logic.
        reconnecter = new Reconnecter(this, new NonLinearBackoffStrategy());
        eventHandler = new PushEventHandler(cache, ctx);
        this.homeAPI = new HomeApiClient(settings, cache, requestQueue);
        this.proxyAPI = new HostRequests(settings, cache, requestQueue);
        this.pushAPI = new FcmRegistryRequests(settings, cache, requestQueue);
    }

    /**
     * generate a handler with callback to the engines looper
     *
     * @return new Handler using a handler thread
     */
    public Handler newHandler() {
        // Work posted to this handler runs on the engine's own thread rather than the main thread;
        // each call creates a new handler on the same looper.
        return new Handler(handlerThread.getLooper());
    }

    public ContainerCache getCache() {
        return cache;
    }

    public boolean isConnected() {
        // `CONNECTING` counts as not connected, but a following `start` still does nothing unless
        // the state is `DISCONNECTED`.
        return connectionState == ConnectionState.CONNECTED;
    }

    /**
     * Package-private so other classes in this package can restart the connection without
     * re-enabling the reconnecter as `start` does. Without a client id nothing is attempted and
     * the state is left unchanged.
     */
    void reconnect() {
        lock.lock();
        try {
            // Cancelling first stops a late current-state response from an earlier attempt from
            // calling `onContainerReceived` and opening a second socket.
            cancelPendingRestRequests();
            if (settings.hasClientId()) {
                connectionState = ConnectionState.CONNECTING;
                removeOldSocket();
                refreshCacheAndStartSocket();
            }
        } finally {
            lock.unlock();
        }
    }

    public void start() {
        final String beforeMsg = "Connection state: " + connectionState;
        lock.lock();
        try {
            // Guards against opening a second session when `start` is called repeatedly, for
            // example on every activity resume.
            if (connectionState == ConnectionState.DISCONNECTED) {
                // Enabled before the first attempt so that a failure during this very attempt
                // already reaches the backoff logic.
                reconnecter.enable();
                reconnect();
            }
        } finally {
            lock.unlock();
        }
        final String afterMsg = "Connection state: " + connectionState;
    }

    /**
     * Disabling the reconnecter before closing the socket means the socket's close callback, which
     * calls `reportDisconnected`, reaches a reconnecter that is already disabled.
     */
    public void stop() {
        lock.lock();
        try {
            cancelPendingRestRequests();
            reconnecter.disable();
            removeOldSocket();
            connectionState = ConnectionState.DISCONNECTED;
            // The container is saved using the settings before `settings.clearCache()` runs;
            // swapping these two calls would save after the settings were cleared.
            cache.saveContainer(settings);
            settings.clearCache();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Runs on the main looper through `scheduleRegistration`, once per successful socket connect.
     */
    private void registerAndRequestCensus() {
        registerFCM();
        sendCensusSubmissionRequest();
    }

    /**
     * Success path of every current-state request: the snapshot is stored with `SERVER` origin and
     * persisted before the socket opens. Push events therefore apply on top of a fresh state.
     */
    private void onContainerReceived(Container container) {
        cache.setContainer(container, Origin.SERVER);
        cache.saveContainer(settings);
        startNewSocket(settings);
    }

    /**
     * Cancels by request type, covering the current-state, host lookup and FCM registry calls.
     */
    private void cancelPendingRestRequests() {
        homeAPI.cancelRequests(GetCurrentState.class);
        proxyAPI.cancelRequests(GetHost.class);
        pushAPI.cancelRequests(FCMRegistry.class);
    }

    /**
     * Moves registration off the websocket connect callback onto the main thread, whichever thread
     * that callback ran on.
     */
    private void scheduleRegistration() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this::registerAndRequestCensus);
    }

    /**
     * Lets callers choose their own error handling while keeping `onContainerReceived` as the only
     * success path.
     */
    private void performGetCurrentState(String restUrl, ClientCharacteristics clientCharacteristics,
                                        final ErrorCallback errorCallback) {
        homeAPI.getCurrentState(restUrl, clientCharacteristics,
                container -> onContainerReceived(container),
                errorCallback);
    }

    /**
     * Default error handling. A `CLIENT_VERSION_NOT_SUPPORTED` error only sends a broadcast and
     * does not call `reportDisconnected`, so the reconnecter is not told and schedules no retry.
     * Every other error leads to `reportDisconnected`.
     */
    private void performGetCurrentState(String restUrl, final ClientCharacteristics clientCharacteristics) {
        performGetCurrentState(restUrl, clientCharacteristics, new ErrorCallback() {

            @Override
            public void onErrorResponse(int statusCode) {
                final String msg = "getCurrentState call failed with http error " + statusCode;
                reportDisconnected();
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                if (errorResponse.getErrorCode() == ErrorCode.CLIENT_VERSION_NOT_SUPPORTED) {
                    broadcastManager.sendBroadcast(CacheEvent.CLIENT_VERSION_NOT_SUPPORTED.createIntent());
                } else {
                    onErrorResponse(statusCode);
                }
            }
        });
    }


    /**
     * With the proxy enabled the stored REST URL is tried first, and any failure, with or without
     * an error body, falls through to a host lookup. Without the proxy the default error handling
     * applies directly.
     */
    private void refreshCacheAndStartSocket() {
        final ClientCharacteristics clientCharacteristics = ClientCharacteristics.create(ctx);
        final boolean isHttpsEnabled = settings.isProxyEnabled();
        final String restUrl = settings.getRestUrl();
        if (isHttpsEnabled) {
            performGetCurrentState(restUrl, clientCharacteristics, new ErrorCallback() {
                @Override
                public void onErrorResponse(int statusCode) {
                    sendGetHost(clientCharacteristics);
                }

                @Override
                public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                    // Delegates regardless of error code, so on the proxy path even a version
                    // error leads to `sendGetHost`.
                    onErrorResponse(statusCode);
                }
            });
        } else {
            performGetCurrentState(restUrl, clientCharacteristics);
        }
    }

    private void registerFCM() {
        FirebaseManager.registerForService(pushAPI);
    }

    /**
     * Nulling the field after closing lets the next `startNewSocket` create a fresh session.
     */
    private void removeOldSocket() {
        if (this.websocket != null) {
            this.websocket.closeAndInvalidate();
            this.websocket = null;
        }
    }

    /**
     * Takes the lock because it is called from REST and websocket callbacks that run outside
     * `start` and `stop`.
     */
    private void reportDisconnected() {
        lock.lock();
        try {
            connectionState = ConnectionState.DISCONNECTED;
            reconnecter.onDisconnected();
        } finally {
            lock.unlock();
        }
    }

    private void sendCensusSubmissionRequest() {
        EventBus.getDefault().post(new CensusSubmissionRequest());
    }

    /**
     * Without a login, this broadcasts `AUTHTOKEN_INVALID` and marks the engine disconnected.
     * Otherwise it asks for this installation's host. A `DATA_TRANSFER_IN_PROGRESS` error only
     * broadcasts, without `reportDisconnected`, and other failures report a disconnect. When
     * migration is required, the new URLs are stored but no connection is attempted.
     */
    private void sendGetHost(ClientCharacteristics clientCharacteristics) {
        if (settings.isLoggedIn()) {
            GetHost getHost = new GetHost(settings.getInstallationId(), clientCharacteristics);
            proxyAPI.requestMigration(getHost, new ProxyMigrationApi.MigrationCallback() {
                @Override
                public void onSuccess(String restUrl, String websocketUrl,
                                      String primaryAccessPointId) {
                    settings.setRestUrl(restUrl);
                    settings.setWebsocketUrl(websocketUrl);
                    // Uses the two-argument overload, so a failure with the new URLs reports a
                    // disconnect instead of triggering another host lookup; each reconnect makes
                    // at most one lookup.
                    performGetCurrentState(restUrl, clientCharacteristics);
                }

                @Override
                public void onValidationFailure() {
                    handleError();
                }

                @Override
                public void onMigrationRequired(String restUrl, String websocketUrl) {
                    settings.setRestUrl(restUrl);
                    settings.setWebsocketUrl(websocketUrl);
                    broadcastManager.sendBroadcast(CacheEvent.MIGRATION_REQUIRED.createIntent());
                    reportDisconnected();
                }

                private void handleError() {
                    reportDisconnected();
                }

                @Override
                public void onErrorResponse(int statusCode) {
                    handleError();
                }

                @Override
                public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                    if (ErrorCode.DATA_TRANSFER_IN_PROGRESS.equals(errorResponse.getErrorCode())) {
                        broadcastManager.sendBroadcast(CacheEvent.MIGRATION_IN_PROGRESS.createIntent());
                    } else {
                        onErrorResponse(statusCode);
                    }
                }
            });
        } else {
            broadcastManager.sendBroadcast(CacheEvent.AUTHTOKEN_INVALID.createIntent());
            reportDisconnected();
        }
    }

    private void startNewSocket(AppSettings appSettings) {
        // URI.create throws IllegalArgumentException if the websocket URL is not a valid URI.
        URI uri = URI.create(appSettings.getWebsocketUrl());
        // Construction starts the connect at once. The object is stored before the handshake
        // completes, so `removeOldSocket` can still cancel a pending connect through its future.
        this.websocket = new EngineWebsocket(uri, appSettings.getAuthToken(),
                appSettings.getInstallationId(),
                appSettings.isDebugEnabled(),
                this::scheduleRegistration);
    }


    /**
     * `CONNECTING` is set in `reconnect`, `CONNECTED` only in the socket connect callback, and
     * `DISCONNECTED` by `stop` and `reportDisconnected`.
     */
    private enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    /**
     * Inner class sharing the engine's lock, reconnecter, broadcast manager and push event
     * handler; `ws` is set only after a successful handshake.
     */
    private class EngineWebsocket {

        private final String LOG_TAG = EngineWebsocket.class.getCanonicalName();
        WebSocket ws = null;
        Future<WebSocket> webSocketFuture = null;

        EngineWebsocket(URI uri, String authToken, String installationId,
                        boolean debugEnabled, Runnable callback) {
            // `CLIENTAUTH` is derived from the installation id, and `AUTHTOKEN` is passed through
            // from settings.
            final Headers headers = new Headers()
                    .set("AUTHTOKEN", authToken)
                    .set("CLIENTAUTH", ClientAuthRequest.computeClientAuth(installationId));
            android.net.Uri http = android.net.Uri.parse(uri.toString().replaceFirst("^ws", "http"));
            final AsyncHttpRequest request = new AsyncHttpRequest(http, "GET", headers);
            request.setTimeout(WEBSOCKET_CONNECT_TIMEOUT_IN_SECONDS * 1000);
            final AsyncHttpClient asyncHttpClient = AsyncHttpClient.getDefaultInstance();
            // The default client instance is shared, so this SSL context applies to every user of
            // `getDefaultInstance`.
            asyncHttpClient.getSSLSocketMiddleware().setSSLContext(tlsSocketFactory.getSslContext());
            // An empty protocol array requests no websocket subprotocol.
            this.webSocketFuture = asyncHttpClient.websocket(request, new String[0], new AsyncHttpClient.WebSocketConnectCallback() {
                @Override
                public void onCompleted(Exception ex, WebSocket webSocket) {
                    // On failure only the reconnecter is notified; `connectionState` keeps the
                    // value `reconnect` set.
                    if (ex != null) {
                        Log.e(LOG_TAG, "Error creating websocket", ex);
                        reconnecter.onDisconnected();
                    } else {
                        ws = webSocket;
                        // Text frames and binary frames both end in `onMessageReceived`.
                        webSocket.setStringCallback(new WebSocket.StringCallback() {
                            public void onStringAvailable(String message) {
                                onMessageReceived(message);
                            }
                        });
                        // After a close, `reportDisconnected` runs first, then the broadcast; `ws`
                        // is cleared last so `isOpen` returns false.
                        webSocket.setClosedCallback(new CompletedCallback() {
                            @Override
                            public void onCompleted(Exception e) {
                                reportDisconnected();
                                broadcastManager.sendBroadcast(CacheEvent.SOCKET_DISCONNECTED.createIntent());
                                // set reference to null
                                ws = null;
                            }
                        });
                        webSocket.setDataCallback(new DataCallback() {
                            @Override
                            public void onDataAvailable(DataEmitter dataEmitter, ByteBufferList byteBufferList) {
                                try {
                                    String message = new String(byteBufferList.getAllByteArray(), CHARSET);
                                    onMessageReceived(message);
                                } finally {
                                    // Recycling happens in `finally`, so the buffer is returned
                                    // even when parsing or handling throws.
                                    byteBufferList.recycle();
                                }
                            }
                        });
                        // The state change and `onConnected` happen under the engine lock, because
                        // this callback runs outside `start` and `reconnect`.
                        lock.lock();
                        try {
                            connectionState = ConnectionState.CONNECTED;
                            reconnecter.onConnected();
                        } finally {
                            lock.unlock();
                        }
                        broadcastManager.sendBroadcast(CacheEvent.SOCKET_CONNECTED.createIntent());
                        // Runs after the `SOCKET_CONNECTED` broadcast; the engine passes
                        // `scheduleRegistration` here.
                        callback.run();
                    }
                }
            });
        }

        /**
         * Covers both stages: closing an open socket and cancelling a handshake still in progress.
         * The engine drops the whole object afterwards.
         */
        void closeAndInvalidate() {
            if (this.ws != null) {
                this.ws.close();
            }
            if (this.webSocketFuture != null) {
                this.webSocketFuture.cancel();
                this.webSocketFuture = null;
            }
        }

        public boolean isOpen() {
            return this.ws != null && ws.isOpen();
        }

        void onError(Exception e) {
            Log.e(LOG_TAG, "connection error", e);
        }

        /**
         * A message that fails to parse is logged and dropped, and the socket stays open.
         */
        void onMessageReceived(String message) {
            try {
                PushEventTransaction pushEventTransaction = PushEventTransaction.parse(message);
                eventHandler.handle(pushEventTransaction);
            } catch (IOException e) {
                onError(e);
            }
        }
    }

    /**
     * Doubles the previous delay, capped at the maximum: 0→1, 1→2, 2→4, 4→8, 8→10 (min(16, 10)),
     * 10→10.
     */
    private static class NonLinearBackoffStrategy implements Reconnecter.BackoffStrategy {

        @Override
        public int getNextDelayInSeconds(int currentDelay) {
            if (currentDelay == 0) {
                return 1;
            } else {
                return Math.min(currentDelay * 2, MAX_DELAY_IN_SECONDS);
            }
        }
    }

}
