package de.eq3.pscc.android.ui.camera.smartfrog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.camera.CameraSettingsModel;
import de.eq3.pscc.android.service.RequestApi;
import de.eq3.pscc.android.service.camera.api.CameraApiClient;
import de.eq3.pscc.android.service.camera.api.model.AuthTokenResponse;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.camera.smartfrog.customtabs.CustomTabsManager;
import de.eq3.pscc.android.ui.camera.smartfrog.webview.WebViewFallbackOpener;

import java.util.Set;

/**
 * Logs in to the camera cloud with OAuth 2 and PKCE: opens the authorization page in a Custom Tab
 * (or the WebView fallback), receives the redirect to R.string.camera_api_redirect_uri with the
 * code, exchanges it for the tokens, stores them and turns the camera integration on. Coming back
 * without a redirect ends the log-in.
 */
public class OAuthLoginActivity extends BaseHomeActivity {

    /**
     * The state of the last authorization request, set by CameraApiClient.buildAuthorizationUrl. A redirect
     * must carry it back to be accepted.
     */
    public static String pendingState;

    /**
     * The PKCE verifier of the last authorization request; the token exchange must send it.
     */
    private static String codeVerifier;

    private RequestApi repository;
    private boolean loginStarted = false;
    private boolean redirectReceived = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, OAuthLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_login);
        repository = new CameraApiClient(this, getApp().getRequestQueue());
        if (getIntent().getData() != null) {
            loginStarted = true;
            onRedirect(getIntent().getData());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() != null) {
            onRedirect(intent.getData());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!loginStarted) {
            loginStarted = true;
            startLogin();
        } else if (!redirectReceived) {
            // back from the log-in page without a result
            finish();
        }
    }

    private void startLogin() {
        codeVerifier = repository.createCodeVerifier();
        Uri authorizationUri = Uri.parse(repository.buildAuthorizationUrl(repository.computeCodeChallenge(codeVerifier)));
        CustomTabsManager.launch(this, new CustomTabsIntent.Builder().build(), authorizationUri, new WebViewFallbackOpener());
    }

    private void onRedirect(Uri uri) {
        redirectReceived = true;
        String code = uri.getQueryParameter("code");
        String state = uri.getQueryParameter("state");
        if (code == null || state == null || !state.equals(pendingState) || codeVerifier == null) {
            finish();
            return;
        }
        repository.fetchAuthToken(code, codeVerifier, this::onTokensReceived, error -> finish());
    }

    private void onTokensReceived(AuthTokenResponse response) {
        if (response != null) {
            getSession().setCameraAccessToken(response.getAccessToken());
            getSession().setCameraRefreshToken(response.getRefreshToken());
            Set<CameraSettingsModel> activatedCameras = getSession().getCameraSettings();
            activatedCameras.add(CameraSettingsModel.SMARTFROG_CAMERA_SETTINGS_MODEL);
            getSession().setCameraSettings(activatedCameras);
        }
        finish();
    }
}
