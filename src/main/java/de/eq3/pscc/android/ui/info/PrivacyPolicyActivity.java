/*
 * Shows the bundled privacy policy HTML in a web view and can record its acceptance. createIntent
 * writes a version and an accept-button flag into extras, and onCreate reads them back. onCreate
 * then loads the raw resource into the EULA layout, hands impressum links to outside apps, and
 * enables the accept button when the scroll view reports its bottom. Accepting saves the version
 * as the accepted privacy policy version and then calls the application's onboarding start.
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

@OfflineBarExempt public class PrivacyPolicyActivity extends BaseHomeActivity {
   public WebView webView;
   ListenableScrollView scrollView;
   Button acceptButton;

   /**
    * Taken from the intent in onCreate. It stays null when no version was supplied, and
    * acceptPrivacyPolicy then skips the settings write.
    */
   private String policyVersion = null;

   /**
    * The keys must match those read in onCreate; GooglePrivacyPolicyActivity uses the same key
    * strings. Passing false hides the accept button and turns on the up arrow.
    */
   public static Intent createIntent(Context ctx, String eulaVersion, boolean showEulaAcceptButton) {
      Intent intent = new Intent(ctx, PrivacyPolicyActivity.class);
      intent.putExtra("EXTRA_PRIVACY_POLICY_VERSION", eulaVersion);
      intent.putExtra("EXTRA_PRIVACY_POLICY_ACCEPT_VISIBLE", showEulaAcceptButton);
      return intent;
   }

   private void onAcceptClicked(View view) {
      acceptPrivacyPolicy();
   }

   /**
    * All steps related to accepting the privacy policy
    **/
   public void acceptPrivacyPolicy() {
      // A missing version skips only the settings update; the onboarding start is called
      // regardless.
      if (this.policyVersion != null) {
         ((HMIPApplication) getApplication()).getSettings().setAcceptedPrivacyPolicyVersion(this.policyVersion);
      }
      HMIPApplication.startIfOnboarded(getApp());
   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_eula);

      scrollView = (ListenableScrollView) findViewById(R.id.eulaScrollView);
      acceptButton = (Button) findViewById(R.id.acceptbutton);
      webView = (WebView) findViewById(R.id.eulaTextView);

      acceptButton.setOnClickListener(v -> onAcceptClicked(v));

      // Saved state is checked before the intent, so a recreated activity never finishes at the
      // check below.
      Bundle extras = savedInstanceState;
      if (extras == null) {
         extras = getIntent().getExtras();
      }
      // Do not show if nothing to display
      if (extras == null) {
         // The return stops the view setup on an activity that is already finishing.
         finish();
         return;
      }

      this.policyVersion = getIntent().getStringExtra("EXTRA_PRIVACY_POLICY_VERSION");
      // Defaults to true, so if the extra is missing the accept button stays visible.
      boolean eulaAcceptButtonVisible = getIntent().getBooleanExtra("EXTRA_PRIVACY_POLICY_ACCEPT_VISIBLE", true);
      if (!eulaAcceptButtonVisible) {
         acceptButton.setVisibility(View.GONE);
         if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         }
      }

      // Try display the privacy policy
      try {
         InputStream inputStream = getResources().openRawResource(R.raw.privacy_policy);
         byte[] buffer = new byte[inputStream.available()];
         inputStream.read(buffer);
         inputStream.close();
         
         String result = new String(buffer, StandardCharsets.UTF_8);
         // URLEncoder encodes a space as '+', which loadData would leave as a plus, so it is
         // swapped for %20. For example, "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
         final String encodedText = URLEncoder.encode(result, "utf-8").replaceAll("\\+", "%20");
         webView.loadData(encodedText, "text/html", "utf-8");

         webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               //if url contains impressum
               if (url.toLowerCase().contains("impressum")) {
                  // The matched URL is opened in an outside app, and returning true keeps the web
                  // view on the policy.
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  intent.setData(Uri.parse(url));
                  startActivity(intent);
                  return true;
               }
               // Returns false by default, so any other link loads inside the web view.
               return super.shouldOverrideUrlLoading(view, url);
            }
         });
      } catch (IOException e) {
         // The error is only logged; the scroll listener below is still registered.
         Log.e("PrivacyPolicy", "Error reading PrivacyPolicy file", e);
      }

      // This listener is the only place in the class that enables the accept button, which ties
      // acceptance to reaching the end of the text.
      scrollView.setBottomReachedListener(new ListenableScrollView.BottomReachedListener() {
         @Override public void onBottomReached() {
            acceptButton.setEnabled(true);
         }
      });
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         // The up arrow appears only when the accept button is hidden, and it leaves without
         // recording anything.
         case android.R.id.home:
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }
}
