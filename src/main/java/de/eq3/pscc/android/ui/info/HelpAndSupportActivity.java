/*
 * Provides the help and support screen. Each row opens another screen or the manual URL, and the
 * what's-new row is hidden when the loader reports no pages. showAppVersion builds the version
 * line from the package info and from the device list and home held in the cache. Taps on the
 * version text are counted toward starting the access point exchange wizard.
 */
package de.eq3.pscc.android.ui.info;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.home.whatsnew.WhatsNewLoader;
import de.eq3.pscc.android.ui.wizard.setup.ap.exchange.APExchangeWizardActivity;

public class HelpAndSupportActivity extends BaseHomeActivity {
   TextView appVersionText;
   LinearLayout whatsNewLayout;

   /**
    * Counts up for as long as this activity instance lives and is never reset here.
    */
   private int tapCount = 0;

   private void onVersionClicked(View view) {
      countVersionTap();
   }

   private void onLegalNoticeClicked(View view) {
      openLegalNotice();
   }

   private void onCompanyDetailsClicked(View view) {
      openCompanyDetails();
   }

   private void onSupportClicked(View view) {
      openSupport();
   }

   private void onWhatsNewClicked(View view) {
      openWhatsNew();
   }

   private void onManualClicked(View view) {
      openManual();
   }

   private void onConfigReportClicked(View view) {
      openConfigReport();
   }

   private void openConfigReport() {
      startActivity(new Intent(this, ConfigReportActivity.class));
   }

   private void showAppVersion() {
      try {
         // Reads the version name of this app's own package. If the package is not found, the
         // catch hides the version text instead.
         String versionBase = String.format("App v%s", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

         boolean connectedToDevice = false;
         // One access point among the devices is enough to leave the home's access point version
         // out. With an empty device list it is always appended.
         for (Device device: getCache().getDevices()) {
            if (device.getType().isAccessPoint()) {
               connectedToDevice = true;
               break;
            }
         }

         if (!connectedToDevice) {
            // With no access point among the cached devices, the line reads "App vX | HAP-Version
            // vY", where Y is the home's current access point version.
            versionBase += String.format(" | HAP-Version v%s", getCache().getHome().getCurrentAPVersion());
         }

         appVersionText.setText(versionBase);
      } catch (PackageManager.NameNotFoundException e) {
         // On failure the whole version line is hidden, including any access point part.
         appVersionText.setVisibility(View.GONE);
      }
   }

   /**
    * Opens the company details activity
    */
   public void openCompanyDetails() {
      startActivity(CompanyDetailsActivity.createIntent(this));
   }

   /**
    * Opens the legal notice activity
    */
   public void openLegalNotice() {
      startActivity(LegalNoticeActivity.createIntent(this));
   }

   /**
    * Opens the manual
    */
   public void openManual() {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // The manual URL comes from a string resource and is opened by whichever app handles
      // ACTION_VIEW. The EULA screen uses the same resource for its PDF links.
      intent.setData(Uri.parse(getString(R.string.manual_url)));
      startActivity(intent);
   }

   /**
    * Opens the support activity
    */
   public void openSupport() {
      startActivity(new Intent(this, SupportActivity.class));
   }

   /**
    * Opens the what's new dialog
    */
   public void openWhatsNew() {
      startActivity(new Intent(this, WhatsNewDialogActivity.class));
   }

   /**
    * Counts taps on the version number and opens the access point exchange wizard from the fifth tap on
    */
   public void countVersionTap() {
      tapCount++;
      // Taps one to four do nothing. Tap five starts the wizard, and tap six starts it again
      // because the count keeps rising.
      if (tapCount >= 5) {
         startActivity(new Intent(this, APExchangeWizardActivity.class));
      }
   }

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_help_and_support);

      appVersionText = (TextView) findViewById(R.id.globalConfigurationAppVersion);
      whatsNewLayout = (LinearLayout) findViewById(R.id.helpAndSupportLayoutWhatsNew);
      // The same view shows the version and acts as the tap target for countVersionTap.
      findViewById(R.id.globalConfigurationAppVersion).setOnClickListener(v -> onVersionClicked(v));
      findViewById(R.id.helpAndSupportLayoutLegalNotice).setOnClickListener(v -> onLegalNoticeClicked(v));
      findViewById(R.id.helpAndSupportLayoutCompanyDetails).setOnClickListener(v -> onCompanyDetailsClicked(v));
      findViewById(R.id.helpAndSupportLayoutSupport).setOnClickListener(v -> onSupportClicked(v));
      findViewById(R.id.helpAndSupportLayoutWhatsNew).setOnClickListener(v -> onWhatsNewClicked(v));
      findViewById(R.id.helpAndSupportLayoutManual).setOnClickListener(v -> onManualClicked(v));
      findViewById(R.id.helpAndSupportLayoutConfigReport).setOnClickListener(v -> onConfigReportClicked(v));
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
      // This runs once per creation, so the version line shows the cache as it was at that moment.
      showAppVersion();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         // The up arrow enabled in onCreate closes this screen.
         case android.R.id.home:
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   @Override protected void onStart() {
      super.onStart();
      // This check is in onStart rather than onCreate, so the row's visibility is rechecked each
      // time the screen comes back into view.
      int pages = WhatsNewLoader.getPageCount(this);
      whatsNewLayout.setVisibility(pages > 0 ? View.VISIBLE : View.GONE);
   }
}
