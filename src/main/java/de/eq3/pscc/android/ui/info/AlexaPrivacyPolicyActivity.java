/*
 * Shows a bundled HTML privacy policy in a WebView inside a scroll view and records acceptance of
 * a given policy version. createIntent packs the version and whether the accept button shows.
 * onCreate reads both, loads the page and enables the accept button when the scroll view reports
 * that its bottom was reached. Accepting stores the version in the session and then starts the app
 * through the application's onboarding check.
 */
package de.eq3.pscc.android.ui.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.OfflineBarExempt;
import de.eq3.pscc.android.view.ListenableScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@OfflineBarExempt
public class AlexaPrivacyPolicyActivity extends BaseHomeActivity {

    ListenableScrollView scrollView;
    public WebView webView;
    Button acceptButton;

    private String policyVersion = null;

    /**
     * Passing false for acceptVisible hides the accept button and shows up navigation instead, so
     * the policy can only be read.
     */
    public static Intent createIntent(final Context context, final String policyVersion, final boolean acceptVisible) {
        final Intent intent = new Intent(context, AlexaPrivacyPolicyActivity.class);
        intent.putExtra("EXTRA_PRIVACY_POLICY_VERSION", policyVersion);
        intent.putExtra("EXTRA_PRIVACY_POLICY_ACCEPT_VISIBLE", acceptVisible);
        return intent;
    }

    private void onAcceptClicked(final View view) {
        acceptPolicy();
    }

    private void enableAcceptButton() {
        acceptButton.setEnabled(true);
    }

    /**
     * Stores whatever version came with the intent, which is null when the extra was absent, and
     * then continues into the app.
     */
    public void acceptPolicy() {
        String policyVersion = this.policyVersion;
        getSession().setAcceptedAlexaPrivacyPolicyVersion(policyVersion);
        HMIPApplication.startIfOnboarded(getApp());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);
        webView = (WebView) findViewById(R.id.eulaTextView);
        scrollView = (ListenableScrollView) findViewById(R.id.eulaScrollView);
        acceptButton = (Button) findViewById(R.id.acceptbutton);
        acceptButton.setOnClickListener(view -> onAcceptClicked(view));

        // Saved state is preferred over the intent extras, but only for this null check. The
        // values below are always read from the intent.
        Bundle extras = (savedInstanceState == null) ? getIntent().getExtras() : savedInstanceState;

        // finish() does not end onCreate, so the setup below still runs in this case.
        if (extras == null) {
            finish();
        }
        policyVersion = getIntent().getStringExtra("EXTRA_PRIVACY_POLICY_VERSION");
        // Defaults to true, so the accept button shows when the extra is absent.
        final boolean policyAcceptVisible = getIntent().getBooleanExtra("EXTRA_PRIVACY_POLICY_ACCEPT_VISIBLE", true);

        if (!policyAcceptVisible) {
            acceptButton.setVisibility(View.GONE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        try {
            final InputStream privacyIn = getResources()
                    .openRawResource(R.raw.alexa_privacy_policy);
            // The whole policy is read in one read, into a buffer sized by available().
            int size = privacyIn.available();
            byte[] buffer = new byte[size];
            privacyIn.read(buffer);
            privacyIn.close();
            String data = new String(buffer, StandardCharsets.UTF_8);
            // loadData takes percent-encoded data. URLEncoder turns spaces into '+', which a data
            // URL keeps as a literal plus, so each '+' is rewritten to %20.
            data = URLEncoder.encode(data, "utf-8");
            data = data.replaceAll("\\+", "%20");
            webView.loadData(data, "text/html", "utf-8");
            // Links whose text contains "impressum", in any letter case, open in an external
            // viewer through ACTION_VIEW. All other links use the default WebView handling.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    if (url.toLowerCase().contains("impressum")) {
                        final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url));
                        startActivity(browserIntent);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        } catch (IOException e) {
            Log.e("PrivacyPolicy", "Error reading PrivacyPolicy file", e);
        }

        // The accept button is enabled only after the user has scrolled the policy to its end.
        scrollView.setBottomReachedListener(() -> enableAcceptButton());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation simply closes the screen without accepting.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
