/*
 * Shows the bundled Google privacy policy HTML in a web view and can record its acceptance.
 * createIntent stores a version and an accept-button flag under the same extra keys that
 * PrivacyPolicyActivity uses, and onCreate reads them back. onCreate then loads the raw resource
 * into the shared EULA layout, sends impressum links to outside apps, and enables the accept
 * button when the scroll view reaches its bottom. Accepting stores the version as the accepted
 * Google policy version and then calls the application's onboarding start.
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

@OfflineBarExempt public class GooglePrivacyPolicyActivity extends BaseHomeActivity {
   public WebView webView;
   ListenableScrollView scrollView;
   Button acceptButton;

   /**
    * Null unless the intent supplied a version. In that case acceptGooglePrivacyPolicy writes
    * nothing to the settings.
    */
   private String policyVersion = null;

   /**
    * The parameters go into the privacy-policy extras that onCreate reads. Passing false hides the
    * accept button and enables the up arrow.
    */
   public static Intent createIntent(Context ctx, String eulaVersion, boolean showEulaAcceptButton) {
      Intent intent = new Intent(ctx, GooglePrivacyPolicyActivity.class);
      intent.putExtra("EXTRA_PRIVACY_POLICY_VERSION", eulaVersion);
      intent.putExtra("EXTRA_PRIVACY_POLICY_ACCEPT_VISIBLE", showEulaAcceptButton);
      return intent;
   }

   private void onAcceptClicked(View view) {
      acceptGooglePrivacyPolicy();
   }

   /**
    * All steps related to accepting the Google privacy policy
    **/
   public void acceptGooglePrivacyPolicy() {
      // Without a version the settings stay unchanged, but the onboarding start is still called.
      if (this.policyVersion != null) {
         ((HMIPApplication) getApplication()).getSettings().setAcceptedGooglePrivacyPolicyVersion(this.policyVersion);
      }
      HMIPApplication.startIfOnboarded(getApp());
   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This reuses the EULA layout, so the web view, scroll view and button below use the EULA
      // ids.
      setContentView(R.layout.activity_eula);

      webView = (WebView) findViewById(R.id.eulaTextView);
      scrollView = (ListenableScrollView) findViewById(R.id.eulaScrollView);
      acceptButton = (Button) findViewById(R.id.acceptbutton);

      acceptButton.setOnClickListener(v -> onAcceptClicked(v));

      // Saved state takes priority, so on recreation the finish check below passes even if the
      // intent has no extras.
      Bundle extras = savedInstanceState;
      if (extras == null) {
         extras = getIntent().getExtras();
      }
      // Do not show if nothing to display
      if (extras == null) {
         // Returning right after finish keeps the views from being set up on a closing activity.
         finish();
         return;
      }

      this.policyVersion = getIntent().getStringExtra("EXTRA_PRIVACY_POLICY_VERSION");
      // When the extra is missing, the default true keeps the accept button visible.
      boolean eulaAcceptButtonVisible = getIntent().getBooleanExtra("EXTRA_PRIVACY_POLICY_ACCEPT_VISIBLE", true);
      if (!eulaAcceptButtonVisible) {
         acceptButton.setVisibility(View.GONE);
         if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         }
      }

      // Try display the privacy policy
      try {
         InputStream inputStream = getResources().openRawResource(R.raw.google_privacy_policy);
         byte[] buffer = new byte[inputStream.available()];
         inputStream.read(buffer);
         inputStream.close();
         
         String result = new String(buffer, StandardCharsets.UTF_8);
         // URLEncoder encodes spaces as '+', which loadData does not read as a space, so each '+'
         // is replaced with %20. A literal plus was already %2B, so "x y" ends up as "x%20y".
         final String encodedText = URLEncoder.encode(result, "utf-8").replaceAll("\\+", "%20");
         webView.loadData(encodedText, "text/html", "utf-8");

         webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               //if url contains impressum
               if (url.toLowerCase().contains("impressum")) {
                  // The clicked URL itself goes to an outside app through ACTION_VIEW. Returning
                  // true keeps the web view from also loading it.
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  intent.setData(Uri.parse(url));
                  startActivity(intent);
                  return true;
               }
               // Returns false by default, so links without impressum open inside the web view.
               return super.shouldOverrideUrlLoading(view, url);
            }
         });
      } catch (IOException e) {
         // A read failure is only logged; the screen stays open with an empty web view.
         Log.e("PrivacyPolicy", "Error reading PrivacyPolicy file", e);
      }

      // The accept button is enabled only once the user has scrolled to the bottom of the policy.
      scrollView.setBottomReachedListener(new ListenableScrollView.BottomReachedListener() {
         @Override public void onBottomReached() {
            acceptButton.setEnabled(true);
         }
      });
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         // Closes the screen through the up arrow, which is enabled only in the view-only mode.
         case android.R.id.home:
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }
}
