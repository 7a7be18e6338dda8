/*
 * Streams a camera through a WebView by chaining asynchronous requests: start the stream, wait,
 * fetch play URLs, pick one, then load a player page built from it. A failure at any request step
 * ends in the missing-camera message, posted to the UI thread. The refresh menu action first
 * renews the access token with the stored refresh token and saves it to the field and the session.
 * It then repeats only the play URL request. onStop cancels outstanding requests and blanks the
 * WebView, and the next resume starts the stream again.
 */
package de.eq3.pscc.android.ui.camera.smartfrog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.service.RequestApi;
import de.eq3.pscc.android.service.camera.api.CameraApiClient;
import de.eq3.pscc.android.service.camera.api.model.PlayUrlResponse;
import de.eq3.pscc.android.service.camera.api.model.StartStreamResponse;
import de.eq3.pscc.android.service.camera.api.model.TokenRefreshResponse;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;

/**
 * Plays one camera's live stream in a WebView. On every resume, startStream starts the stream.
 * After 300 ms, fetchPlayUrl asks for play URLs, and the chosen URL is wrapped by buildPlayerUrl and
 * loaded.
 */
public class CameraDetailFragment extends HMIPBaseFragment {

    /**
     * Argument keys used by newInstance; onCreateView reads the camera id and display name back
     * with the same keys.
     */
    private static String ARG_UUID = "BUNDLE_UUID";
    private static String ARG_CAMERA_NAME = "BUNDLE_CAMERA_NAME";

    private String uuid;
    private RequestApi repository;
    private String accessToken;
    private String refreshToken;

    WebView videoWebView;
    TextView nameTextView;
    ProgressBar progressBar;
    TextView missingTextView;

    /**
     * Holds the raw chosen stream URL, not the player page URL that is loaded. It stays null until
     * a play URL response arrives, and getStreamUrl exposes it.
     */
    private String streamUrl;

    public static CameraDetailFragment newInstance(String uuid, String name) {
        CameraDetailFragment fragment = new CameraDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_UUID, uuid);
        args.putString(ARG_CAMERA_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    private void releaseWebView() {
        videoWebView.clearHistory();
        // Loading about:blank stops the current page and its playback. Only the request chain of
        // the next onResume loads a player page again.
        videoWebView.loadUrl("about:blank");
        videoWebView.onPause();
        videoWebView.removeAllViews();
        videoWebView.destroyDrawingCache();
    }

    private void handleAccessResponse(PlayUrlResponse response) {
        if (response != null) {
            // RTMPS is preferred, and the plain RTMP URL is used only when the RTMPS value equals
            // the empty string. For example, rtmps "" and rtmp "x" loads x. A null response, or
            // one where both values equal the empty string, shows the error view.
            if (!"".equals(response.getRtmpsUrl())) {
                handleStreamUrl(response.getRtmpsUrl());
            } else if (!"".equals(response.getRtmpUrl())) {
                handleStreamUrl(response.getRtmpUrl());
            } else {
                showAccessError();
            }
        } else {
            showAccessError();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {

        videoWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                missingTextView.setVisibility(View.GONE);
                videoWebView.setVisibility(View.VISIBLE);
            }
        });

        // The host activity must be SmartFrogCameraOverviewActivity, or this cast throws a
        // ClassCastException. The object is exposed to page JavaScript under the name Bridge,
        // which needs the JavaScript setting enabled below.
        WebAppInterface wai = new WebAppInterface((SmartFrogCameraOverviewActivity) getActivity());
        videoWebView.addJavascriptInterface(wai, "Bridge");

        videoWebView.getSettings().setJavaScriptEnabled(true);
        // Caching is disabled, so every load fetches the player page again rather than reusing a
        // cached copy.
        videoWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Stays hidden until onPageFinished shows it and hides the progress bar and missing text.
        videoWebView.setVisibility(View.INVISIBLE);
    }

    private void loadVideo(String url) {
        // load video url in web view
        videoWebView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        videoWebView.loadUrl(url);
    }

    private void onFetchAccessError(VolleyError error) {
        showAccessError();
    }

    private void fetchStreamAccess() {
        repository.fetchPlayUrl(uuid, accessToken,
                response -> handleAccessResponse(response),
                error -> onFetchAccessError(error));
    }

    private void onRetryAccessError(VolleyError error) {
        showAccessError();
    }

    private void retryStreamAccess() {
        // Sends the same request as fetchStreamAccess with its own error callback. It runs with
        // the renewed token because onTokenRenewed updates the field before calling it.
        repository.fetchPlayUrl(uuid, accessToken,
                response -> handleAccessResponse(response),
                error -> onRetryAccessError(error));
    }

    private void onStreamStarted(StartStreamResponse response) {
        if (response != null) {
            // new Handler() binds to the looper of the thread running this callback. Play URLs are
            // requested 300 ms after a non-null start response; a null response ends the chain
            // here with the progress bar still shown.
            Handler handler = new Handler();
            handler.postDelayed(() -> fetchStreamAccess(), 300L);
        }
    }

    private void onStreamStartError(VolleyError error) {
        Log.e("START_STREAM", "error starting the stream");
        showAccessError();
    }

    private void onTokenRenewed(Runnable callback, TokenRefreshResponse response) {
        // A null response does nothing: the callback never runs and the progress bar stays
        // visible. On success the new token replaces the field first, so the callback's request
        // uses it.
        if (response != null) {
            accessToken = response.getAccessToken();
            storeToken(accessToken);
            callback.run();
        }
    }

    private void onTokenRenewError(VolleyError error) {
        Log.e("RENEW_TOKEN", "error renewing tokens");
        // Only the progress bar is hidden. The missing view is not shown, and no retry is made.
        progressBar.setVisibility(View.GONE);
    }

    private void showMissingView() {
        videoWebView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        missingTextView.setVisibility(View.VISIBLE);
    }

    private void handleStreamUrl(String url) {
        // The raw URL is kept; only the buildPlayerUrl result is loaded.
        streamUrl = url;
        String webViewUrl = repository.buildPlayerUrl(url, false);
        if (getActivity() != null) {
            // The WebView is touched only on the UI thread. If the fragment is detached,
            // getActivity returns null and nothing is loaded.
            getActivity().runOnUiThread(() -> loadVideo(webViewUrl));
        }
    }

    private void renewToken(Runnable callback) {
        progressBar.setVisibility(View.VISIBLE);
        repository.refreshToken(refreshToken,
                response -> onTokenRenewed(callback, response),
                error -> onTokenRenewError(error));
    }

    private void storeToken(String newToken) {
        // Both the host and its session are checked; if either is missing, the renewed token is
        // kept only in the field.
        if (getHostActivity() != null && getHostActivity().getSession() != null) {
            getHostActivity().getSession().setCameraAccessToken(newToken);
        }
    }

    private void showAccessError() {
        Log.e("ACCESS_STREAM", "access stream request failed");
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showMissingView());
        }
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateLayout(R.layout.fragment_camera_detail, inflater, container);

        nameTextView = rootView.findViewById(R.id.camera_detail_name_textview);
        TextView roomTextView = rootView.findViewById(R.id.camera_detail_room_textview);
        progressBar = rootView.findViewById(R.id.camera_detail_progressbar);
        videoWebView = rootView.findViewById(R.id.camera_detail_video_webview);
        missingTextView = rootView.findViewById(R.id.camera_detail_missing_textview);

        Bundle arguments = getArguments();
        if (arguments != null) {
            uuid = arguments.getString(ARG_UUID);
            String name = arguments.getString(ARG_CAMERA_NAME);
            nameTextView.setText(name);
        }

        // A new Volley queue is created with each view, and onStop cancels its requests through
        // the client.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        repository = new CameraApiClient(getActivity(), requestQueue);

        // Both tokens are read once per view creation; afterwards only the access token changes,
        // through renewToken.
        accessToken = getHostActivity().getSession().getCameraAccessToken();
        refreshToken = getHostActivity().getSession().getCameraRefreshToken();

        missingTextView.setVisibility(View.GONE);

        setupWebView();

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Refresh shows only the progress bar, renews the token and retries the play URL request
        // without starting the stream again.
        if (itemId == R.id.camera_overview_menu_action_refresh) {
            videoWebView.setVisibility(View.INVISIBLE);
            missingTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            renewToken(() -> retryStreamAccess());
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoWebView.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem logoutItem = menu.findItem(R.id.camera_overview_menu_action_logout);
        // The menu passed in must contain the logout item, or findItem returns null and this call
        // throws. Hiding it keeps logout off the detail screen.
        logoutItem.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the whole chain from startStream with the current access token. The
        // progress bar shows until a page finishes or the error view replaces it.
        progressBar.setVisibility(View.VISIBLE);
        videoWebView.setVisibility(View.GONE);
        repository.startStream(uuid, accessToken,
                response -> onStreamStarted(response),
                error -> onStreamStartError(error));
        videoWebView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        repository.cancelRequests();
        releaseWebView();
    }
}
