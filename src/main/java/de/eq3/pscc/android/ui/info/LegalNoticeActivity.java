/*
 * Lists the legal documents and opens a viewer for each. The EULA and privacy policy screens open
 * in view-only mode, with the accept button hidden and their versions taken from string resources.
 * The open source licenses get their own screen, and the weather map license is shown in a hint
 * dialog. onCreate ties each row to its method and enables the up arrow, which
 * onOptionsItemSelected handles by finishing.
 */
package de.eq3.pscc.android.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;

public class LegalNoticeActivity extends BaseHomeActivity {
   public static Intent createIntent(Context ctx) {
      return new Intent(ctx, LegalNoticeActivity.class);
   }

   private void onWeatherMapClicked(View view) {
      showWeatherMapLicense();
   }

   private void onOpenSourceClicked(View view) {
      openOpenSourceLicenses();
   }

   private void onPrivacyPolicyClicked(View view) {
      openPrivacyPolicy();
   }

   private void onEulaClicked(View view) {
      openEula();
   }


   /**
    * Opens the EULA
    */
   public void openEula() {
      // Passing false hides the accept button, so the EULA screen only displays the text. The
      // version is passed even though nothing is accepted here.
      startActivity(EulaActivity.createIntent(this, getString(R.string.eula_version), false));
   }

   /**
    * Shows the Open Weather Map license
    */
   public void showWeatherMapLicense() {
      // The dialog's title and body both come from string resources. It is shown without a
      // fragment tag.
      SimpleHintDialogFragment
            .create(getString(R.string.open_weather_map_owm), getString(R.string.open_weather_map_license))
            .show(getSupportFragmentManager(), null);
   }

   /**
    * Open the open source licenses activity
    */
   public void openOpenSourceLicenses() {
      startActivity(OpenSourceLicenseActivity.createIntent(this));
   }

   /**
    * Open the privacy policy activity
    */
   public void openPrivacyPolicy() {
      // This uses the same view-only mode as openEula: a version is passed, but the button to
      // accept it stays hidden.
      startActivity(PrivacyPolicyActivity.createIntent(this, getString(R.string.privacy_policy_version), false));
   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_legal_notice);

      findViewById(R.id.helpAndSupportLayoutOWM).setOnClickListener(v -> onWeatherMapClicked(v));
      findViewById(R.id.helpAndSupportLayoutOSL).setOnClickListener(v -> onOpenSourceClicked(v));
      findViewById(R.id.helpAndSupportLayoutPrivacyPolicy).setOnClickListener(v -> onPrivacyPolicyClicked(v));
      // Each row calls its public method through a small click handler.
      findViewById(R.id.helpAndSupportLayoutEula).setOnClickListener(v -> onEulaClicked(v));
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         // Finishing returns to the screen that opened this list.
         case android.R.id.home:
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }
}
