/*
 * Fallback screen that loads the URL from the EXTRA_URL intent extra in an in-app WebView with
 * JavaScript enabled, using the URL as the title.
 */
package de.eq3.pscc.android.ui.camera.smartfrog.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import de.eq3.pscc.android.R;

public class WebViewActivity extends AppCompatActivity {
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        final String url = getIntent().getStringExtra("EXTRA_URL");

        final WebView webView = findViewById(R.id.webview_fallback_webview);
        // A WebViewClient makes links clicked in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        setTitle(url);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        webView.loadUrl(url);
    }
}
