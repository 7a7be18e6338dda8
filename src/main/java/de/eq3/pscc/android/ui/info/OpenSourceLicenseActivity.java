/*
 * Displays the bundled open source license HTML in a web view. It reuses the EULA layout, hides
 * the accept button and enables the up arrow. Unlike the EULA and policy screens, it reads no
 * extras, sets no link handler and attaches no scroll listener.
 */
package de.eq3.pscc.android.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.OfflineBarExempt;
import de.eq3.pscc.android.view.ListenableScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@OfflineBarExempt public class OpenSourceLicenseActivity extends BaseHomeActivity {
   public WebView webView;
   Button acceptButton;

   public static Intent createIntent(Context ctx) {
      return new Intent(ctx, OpenSourceLicenseActivity.class);
   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_eula);

      ListenableScrollView scrollView = (ListenableScrollView) findViewById(R.id.eulaScrollView);
      acceptButton = (Button) findViewById(R.id.acceptbutton);
      webView = (WebView) findViewById(R.id.eulaTextView);

      // Nothing can be accepted on this screen, so the button is always hidden and the up arrow is
      // enabled to leave.
      acceptButton.setVisibility(View.GONE);
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }

      // Try display the license
      try {
         InputStream inputStream = getResources().openRawResource(R.raw.osl);
         byte[] buffer = new byte[inputStream.available()];
         inputStream.read(buffer);
         inputStream.close();
         
         String result = new String(buffer, StandardCharsets.UTF_8);
         // Spaces are encoded as '+' by URLEncoder, and loadData would show those literally, so
         // they are rewritten to %20. A real plus sign stays as %2B.
         final String encodedText = URLEncoder.encode(result, "utf-8").replaceAll("\\+", "%20");
         // Because no WebViewClient is set, WebView passes clicked links to outside apps instead
         // of loading them here.
         webView.loadData(encodedText, "text/html", "utf-8");
      } catch (IOException e) {
         // If the file cannot be read, the failure is logged and the web view is left blank.
         Log.e("OpenSourceLicense", "Error reading OpenSourceLicense file", e);
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            // The up arrow enabled in onCreate is handled here by closing the screen.
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }
}
