/*
 * Shows the bundled EULA HTML in a web view and, when opened for acceptance, lets the user accept
 * it. createIntent packs a version string and an accept-button flag into extras, and onCreate
 * reads them back. onCreate then loads the raw resource into the web view, sends open-source and
 * PDF links elsewhere, and enables the accept button once the scroll view reports its bottom.
 * Accepting passes the version to the application settings and then calls the application's
 * onboarding start.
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

@OfflineBarExempt public class EulaActivity extends BaseHomeActivity {
   public WebView webView;
   ListenableScrollView scrollView;
   Button acceptButton;

   /**
    * Filled from the intent in onCreate. If the intent carried no version it stays null, and
    * acceptEula then skips the settings write.
    */
   private String eulaVersion = null;

   /**
    * The two keys written here must match the ones onCreate reads. Passing false hides the accept
    * button and shows the up arrow instead.
    */
   public static Intent createIntent(Context ctx, String eulaVersion, boolean showEulaAcceptButton) {
      Intent intent = new Intent(ctx, EulaActivity.class);
      intent.putExtra("EULA_VERSION", eulaVersion);
      intent.putExtra("EULA_ACCEPT_VISIBLE", showEulaAcceptButton);
      return intent;
   }

   private void onAcceptClicked(View view) {
      acceptEula();
   }

   /**
    * All steps related to accepting the EULA
    **/
   public void acceptEula() {
      // A null version only skips the settings call; startIfOnboarded still runs either way.
      if (this.eulaVersion != null) {
         ((HMIPApplication) getApplication()).getSettings().setAppName(this.eulaVersion);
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

      // Saved state is checked first, so a recreated activity passes the check below whatever its
      // intent holds.
      Bundle extras = savedInstanceState;
      if (extras == null) {
         extras = getIntent().getExtras();
      }
      // Do not show if nothing to display
      if (extras == null) {
         // The return matters: without it the rest of the setup would run on an activity that is
         // already finishing.
         finish();
         return;
      }

      this.eulaVersion = getIntent().getStringExtra("EULA_VERSION");
      // Defaults to true, so an intent without this extra still shows the accept button.
      boolean eulaAcceptButtonVisible = getIntent().getBooleanExtra("EULA_ACCEPT_VISIBLE", true);
      if (!eulaAcceptButtonVisible) {
         acceptButton.setVisibility(View.GONE);
         if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         }
      }

      // Try display the EULA
      try {
         InputStream inputStream = getResources().openRawResource(R.raw.eula);
         byte[] buffer = new byte[inputStream.available()];
         inputStream.read(buffer);
         inputStream.close();
         
         String result = new String(buffer, StandardCharsets.UTF_8);
         // URLEncoder turns spaces into '+', which loadData would show literally, so each '+'
         // becomes %20. A real plus sign was already encoded as %2B and is left alone. For
         // example, "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
         final String encodedText = URLEncoder.encode(result, "utf-8").replaceAll("\\+", "%20");
         webView.loadData(encodedText, "text/html", "utf-8");

         webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // The match ignores case and checks the whole URL. Returning true stops the web
               // view from loading the link itself.
               if (url.toLowerCase().contains("open_source")) {
                  Intent intent = OpenSourceLicenseActivity.createIntent(EulaActivity.this);
                  startActivity(intent);
                  return true;
               } else if (url.toLowerCase().contains("pdf")) {
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  intent.setData(Uri.parse(getString(R.string.manual_url)));
                  startActivity(intent);
                  return true;
               }
               // The default returns false, so any other link loads inside this web view.
               return super.shouldOverrideUrlLoading(view, url);
            }
         });
          

      } catch (IOException e) {
         // If reading fails, the web view stays empty, but the scroll listener below is still
         // attached.
         Log.e("EULA", "Error reading EULA file", e);
      }

      // This is the only place in the class that enables the accept button, so the user must
      // scroll to the end of the text first.
      scrollView.setBottomReachedListener(new ListenableScrollView.BottomReachedListener() {
         @Override public void onBottomReached() {
            acceptButton.setEnabled(true);
         }
      });
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         // The up arrow is turned on only when the accept button is hidden. It closes the screen
         // without accepting.
         case android.R.id.home:
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }
}
