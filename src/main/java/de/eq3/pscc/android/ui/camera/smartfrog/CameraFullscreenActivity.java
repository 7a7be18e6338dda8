/*
 * Plays a stream fullscreen in landscape inside a WebView. The intent carries a raw stream URL,
 * which onCreate turns into a player URL through buildPlayerUrl with true. onResume loads that URL
 * each time and onStop blanks the WebView, so playback restarts whenever the activity comes back
 * to the foreground. Tapping the video toggles the status and navigation bars.
 */
package de.eq3.pscc.android.ui.camera.smartfrog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.service.camera.api.CameraApiClient;

public class CameraFullscreenActivity extends AppCompatActivity {

    private static String EXTRA_VIDEO_URL_KEY = "EXTRA_VIDEO_URL";

    private WebView webView;
    /**
     * When true, the next tap calls showSystemUi; when false, it calls hideSystemUi. It starts
     * true, so hideSystemUi first runs on the second tap.
     */
    private boolean controlsVisible;

    private String videoUrl;

    public static Intent createIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, CameraFullscreenActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL_KEY, videoUrl);
        return intent;
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // The layout flags are kept in both states, so the content stays laid out behind the bars
        // and does not resize when they appear or hide.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // Hide status bar

        decorView.setSystemUiVisibility(uiOptions);
    }

    private void releaseWebView() {
        // release web view resources
        webView.clearHistory();
        webView.loadUrl("about:blank");
        webView.onPause();
        webView.removeAllViews();
        webView.destroyDrawingCache();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showSystemUi() {
        controlsVisible = false;
        View decorView = getWindow().getDecorView();
        // Only HIDE_NAVIGATION and FULLSCREEN are dropped, which brings both bars back while
        // keeping the same layout as hideSystemUi.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void setupWebView() {
        // enable javascript and set touch listener for toggling the system ui
        webView = findViewById(R.id.activity_camera_fullscreen_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnTouchListener((view, motionEvent) -> onWebViewTouch(view, motionEvent));
    }

    private boolean onWebViewTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (controlsVisible) {
                showSystemUi();
                controlsVisible = false;
            } else {
                hideSystemUi();
                controlsVisible = true;
            }
            // Both branches return false, leaving the touch unconsumed so the WebView still
            // receives every event.
            return false;
        }
        return false;
    }

    private void loadVideo() {
        webView.loadUrl(videoUrl);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        setContentView(R.layout.activity_camera_fullscreen);

        controlsVisible = true;

        setupWebView();

        if (getIntent() != null) {
            String extraVideoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL_KEY);
            // The player URL is built once here with true as the second argument, where the detail
            // fragment passes false. The client gets a null queue and is used only for this call.
            videoUrl = new CameraApiClient(this, null).buildPlayerUrl(extraVideoUrl, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On API 27 and above, portrait is requested on pause and sensor landscape again on
        // resume, so the landscape request applies only while this activity is in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        webView.onResume();
        // The URL is reloaded on every resume because onStop replaced the page with about:blank.
        runOnUiThread(() -> loadVideo());
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseWebView();
    }
}
