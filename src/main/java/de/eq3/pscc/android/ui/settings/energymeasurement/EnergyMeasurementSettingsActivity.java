/*
 * Shows the home's energy unit price and currency, and lets the user change each one through a
 * dialog. A HomeLoader delivers the Home into showHomeSettings, which fills the two text views.
 * Tapping a row opens the matching dialog, and its listener sends the new value through
 * HomeService. Pending currency and unit-price requests are cancelled when the activity stops.
 */
package de.eq3.pscc.android.ui.settings.energymeasurement;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.SetPowerMeterCurrency;
import de.eq3.pscc.android.api.dto.home.SetPowerMeterUnitPrice;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.Currency;
import java.util.Locale;

public class EnergyMeasurementSettingsActivity extends BaseHomeActivity {

  TextView currencyText;
  TextView unitPriceText;
  private HomeService apiClient;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The client is created before the loader starts because showHomeSettings may send a currency
    // as soon as a Home arrives.
    apiClient = new HomeApiClient(getSession(), getCache(), getApp().getRequestQueue());

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setContentView(R.layout.activity_energymeasurement_settings);
    unitPriceText = (TextView) findViewById(R.id.energyMeasurementSettingsButtonUnitPriceLeft);
    currencyText = (TextView) findViewById(R.id.energyMeasurementSettingsButtonCurrencyLeft);

    findViewById(R.id.energyMeasurementSettingsLayoutCurrency).
      setOnClickListener((view) -> onCurrencyClick(view));
    findViewById(R.id.energyMeasurementSettingsLayoutUnitPrice).
      setOnClickListener((view) -> onUnitPriceClick(view));

    HomeLoader loader = new HomeLoader(this) {
      @Override
      public void deliver(Home home, Origin origin) {
        showHomeSettings(home);
      }
    };
    LoaderManager.getInstance(this).initLoader(0, null, loader);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onStop() {
    // Drops pending currency and unit-price requests before the activity stops.
    cancelRequests();
    super.onStop();
  }

  private void cancelRequests() {
    if (apiClient != null) {
      apiClient.cancelRequests(SetPowerMeterCurrency.class);
      apiClient.cancelRequests(SetPowerMeterUnitPrice.class);
    }
  }

  private void onCurrencyClick(View view) {
    showCurrencyDialog();
  }

  private void onUnitPriceClick(View view) {
    showUnitPriceDialog();
  }

  private void saveCurrency(String currencyCode) {
    sendCurrency(currencyCode);
  }

  private void saveUnitPrice(double newPrice) {
    sendUnitPrice(newPrice);
    Log.wtf("", newPrice+"");
  }

  private void sendCurrency(String currencyCode) {
    SetPowerMeterCurrency cmd = new SetPowerMeterCurrency(currencyCode);
    // The success callback does nothing and the screen is not updated here, while failures go to
    // ActivityErrorListener.
    apiClient.setPowerMeterCurrency(cmd,
      new ResponseCallback<Void>() {
        @Override
        public void onResponse(Void response) {
        }
      }, new ActivityErrorListener(this)
    );
  }

  private void sendUnitPrice(double priceNew) {
    SetPowerMeterUnitPrice cmd = new SetPowerMeterUnitPrice(priceNew);
    apiClient.setPowerMeterUnitPrice(cmd,
      new ResponseCallback<Void>() {
      @Override
      public void onResponse(Void response) {
      }
    }, new ActivityErrorListener(this)
    );
  }

  private void showHomeSettings(Home home) {
    // The price is formatted with the float_1_2 string, and showUnitPriceDialog parses this same
    // text back into a number.
    unitPriceText.setText(getString(R.string.float_1_2, home.getPowerMeterUnitPrice()));
    String currency = home.getPowerMeterCurrency();
    if (currency != null && !currency.isEmpty()) {
      currencyText.setText(currency);
    } else {
      currencyText.setText("- -");
      String currencyCode = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
      sendCurrency(currencyCode);
    }
  }

  public void showCurrencyDialog() {
    CurrencyDialogFragment dialog = new CurrencyDialogFragment();
    dialog.setListener(currency -> saveCurrency(currency));
    // show commits a fragment transaction that runs later, so the code set on the next line is
    // already in place when the dialog's onResume reads it.
    dialog.show(getSupportFragmentManager(), null);
    // If the text is still the "- -" placeholder, the dialog finds no match and keeps its first
    // entry.
    dialog.setSelectedCurrency(String.valueOf(currencyText.getText()));
  }

  public void showUnitPriceDialog() {
    UnitPriceDialogFragment dialog = new UnitPriceDialogFragment();
    dialog.setListener(unitPrice -> saveUnitPrice(unitPrice));
    dialog.show(getSupportFragmentManager(), null);
    // The shown price may use a comma as the decimal separator, so the comma is swapped for a dot
    // before parsing; for example, "0,29" becomes 0.29.
    dialog.setUnitPrice(Double.valueOf(unitPriceText.getText().toString().replace(",",".")));
  }
}
