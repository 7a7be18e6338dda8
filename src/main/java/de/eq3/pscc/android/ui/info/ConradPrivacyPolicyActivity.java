/*
 * Shows a bundled HTML privacy policy in a WebView inside a scroll view and records acceptance of
 * a given policy version in the application settings. createIntent passes the version and whether
 * the accept button shows. onCreate closes the screen when there is neither saved state nor any
 * intent extras. Otherwise it loads the page and enables the accept button once the scroll view
 * reports its bottom. Accepting then starts the app through the application's onboarding check.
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
public class ConradPrivacyPolicyActivity extends BaseHomeActivity {

    ListenableScrollView scrollView;
    public WebView webView;
    Button acceptButton;

    private String policyVersion = null;

    /**
     * Passing false for acceptVisible hides the accept button and enables up navigation, so the
     * policy is shown for reading only.
     */
    public static Intent createIntent(final Context context, final String policyVersion, final boolean acceptVisible) {
        final Intent intent = new Intent(context, ConradPrivacyPolicyActivity.class);
        intent.putExtra("EXTRA_PRIVACY_POLICY_VERSION", policyVersion);
        intent.putExtra("EXTRA_PRIVACY_POLICY_ACCEPT_VISIBLE", acceptVisible);
        return intent;
    }

    private void onAcceptClicked(final View view) {
        acceptPolicy();
    }

    /**
     * A null version skips storing, but the app still proceeds to the onboarding-aware start.
     */
    public void acceptPolicy() {
        if (policyVersion != null) {
            ((HMIPApplication) getApplication()).getSettings().setAcceptedConradPrivacyPolicyVersion(policyVersion);
        }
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

        Bundle extras = (savedInstanceState == null) ? getIntent().getExtras() : savedInstanceState;

        // finish() does not return from onCreate, so the else branch is what keeps the setup from
        // running without extras.
        if (extras == null) {
            finish();
        } else {
            // Read from the intent even when saved state was present. The button-visibility extra
            // defaults to true when absent.
            policyVersion = getIntent().getStringExtra("EXTRA_PRIVACY_POLICY_VERSION");
            boolean policyAcceptVisible = getIntent().getBooleanExtra("EXTRA_PRIVACY_POLICY_ACCEPT_VISIBLE", true);

            if (!policyAcceptVisible) {
                acceptButton.setVisibility(View.GONE);
                if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            try {
                InputStream privacyIn = this.getResources().openRawResource(R.raw.conrad_privacy_policy);
                // The whole policy is read in one read, into a buffer sized by available().
                int size = privacyIn.available();
                byte[] buffer = new byte[size];
                privacyIn.read(buffer);
                privacyIn.close();
                String data = new String(buffer, StandardCharsets.UTF_8);
                // loadData takes percent-encoded data. URLEncoder writes spaces as '+', which a
                // data URL would keep as a literal plus, so each '+' becomes %20.
                data = URLEncoder.encode(data, "utf-8");
                data = data.replaceAll("\\+", "%20");
                webView.loadData(data, "text/html", "utf-8");
                // Links containing "impressum", in any letter case, open in an external viewer
                // through ACTION_VIEW. Other links fall back to default WebView handling.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.toLowerCase().contains("impressum")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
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

            // Enables acceptance only after the user has scrolled to the end of the policy.
            scrollView.setBottomReachedListener(new ListenableScrollView.BottomReachedListener() {
                @Override
                public void onBottomReached() {
                    acceptButton.setEnabled(true);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation closes the screen without recording acceptance.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
