/*
 * Hosts the global settings screen, where each row opens a sub-settings activity or a dialog
 * through a small click handler that delegates to a public open/show method. onCreate builds the
 * rows, hides or shows the energy, WLAN and biometry rows from cached devices and session data,
 * and creates the two REST clients that later handlers and onStop use. Changing the device update
 * strategy goes from the radio dialog to saveUpdateStrategy, which sends the request behind a
 * cancelable progress dialog. The PIN change dialog gets the same home client, whose pending
 * SetPin requests, like push-setting requests, are cancelled when the activity stops.
 */
package de.eq3.pscc.android.ui.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.common.UpdateInstallMode;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureEnergyCounter;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.client.SetPushNotificationSettings;
import de.eq3.pscc.android.api.dto.home.SetDeviceUpdateStrategy;
import de.eq3.pscc.android.api.dto.home.SetPin;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.helper.ParsedAddress;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ClientApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.ClientRestApi;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnItemSelectedListener;
import de.eq3.pscc.android.ui.settings.biometry.BiometrySettingActivity;
import de.eq3.pscc.android.ui.settings.energymeasurement.EnergyMeasurementSettingsActivity;
import de.eq3.pscc.android.ui.settings.homescreen.HomeScreenSettingsActivity;
import de.eq3.pscc.android.ui.settings.notifications.NotificationsSettingsActivity;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure.WhapRcWizardActivity;

/**
 * User-Interface for configuring global options.
 */
public class GlobalConfigActivity extends BaseHomeActivity {
    /**
     * Rows whose visibility onCreate decides at start from device, address and session data.
     */
    LinearLayout energyLayout;
    LinearLayout wlanLayout;
    LinearLayout biometryLayout;

    /**
     * Created in onCreate and shared by the update strategy save, the PIN dialog listener and
     * onStop cancellation.
     */
    private HomeApiClient homeService;
    private ClientApi pushService;

    /**
     * Called when the user cancels the progress dialog, so the pending strategy request is dropped
     * instead of completing behind a dismissed dialog.
     */
    private void onUpdateStrategyDialogCancel(DialogInterface dialog) {
        homeService.cancelRequests(SetDeviceUpdateStrategy.class);
    }

    /**
     * Maps the radio position to a mode: index 0 gives MANUALLY and any other index gives
     * AUTOMATICALLY_IF_POSSIBLE, matching the order of the two labels built in
     * showUpdateStrategyDialog. The progress dialog is dismissed on success and on both error
     * paths.
     */
    private void saveUpdateStrategy(int indexSelected, String itemSelected) {
        UpdateInstallMode strategy = indexSelected == 0 ? UpdateInstallMode.MANUALLY
                : UpdateInstallMode.AUTOMATICALLY_IF_POSSIBLE;
        SetDeviceUpdateStrategy dto = new SetDeviceUpdateStrategy(strategy);

        // Indeterminate and cancelable, so back or an outside tap runs
        // onUpdateStrategyDialogCancel.
        final ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.progress_dialog_title_device_update_strategy_save), true, true,
                this::onUpdateStrategyDialogCancel);

        homeService.setDeviceUpdateStrategy(dto, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                dialog.dismiss();
            }
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int code) {
                dialog.dismiss();
                // Only an HTTP status is available here, so the generic HTTP error handling is
                // used.
                RestErrorHandler.handleHttpError(GlobalConfigActivity.this, code);
            }

            @Override
            public void onErrorResponse(int code, ErrorResponse response) {
                dialog.dismiss();
                // This variant carries a parsed server error body, which is passed on for a more
                // specific message.
                RestErrorHandler.handleError(GlobalConfigActivity.this, code, response);
            }
        });
    }

    private void onBiometryClick(View view) {
        openBiometrySettings();
    }

    private void onWlanClick(View view) {
        openWlanSettings();
    }

    private void onEnergyClick(View view) {
        openEnergySettings();
    }

    private void onHomeScreenClick(View view) {
        openHomeScreenSettings();
    }

    private void onNotificationsClick(View view) {
        openNotificationSettings();
    }

    private void onUpdateStrategyClick(View view) {
        showUpdateStrategyDialog();
    }

    private void onUserOverviewClick(View view) {
        openUserOverview();
    }

    private void onChangePinClick(View view) {
        showChangePinDialog();
    }

    private void onLocationClick(View view) {
        openLocationSettings();
    }

    public void openBiometrySettings() {
        Intent intent = new Intent(this, BiometrySettingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_global_config);

        TextView pinView = (TextView) findViewById(R.id.globalConfigurationButtonChangePin);
        energyLayout = (LinearLayout) findViewById(R.id.globalConfigurationLayoutEnergyMeasurement);
        wlanLayout = (LinearLayout) findViewById(R.id.globalConfigurationLayoutWlanHap);
        biometryLayout = (LinearLayout) findViewById(R.id.globalConfigurationLayoutBiometry);
        // Clicks are delivered on the main thread after onCreate returns, so the handlers see
        // homeService and pushService, which are assigned further down.
        biometryLayout.setOnClickListener((v) -> onBiometryClick(v));
        wlanLayout.setOnClickListener((v) -> onWlanClick(v));
        energyLayout.setOnClickListener((v) -> onEnergyClick(v));
        findViewById(R.id.globalConfigurationLayoutHomeScreen).setOnClickListener((v) -> onHomeScreenClick(v));
        findViewById(R.id.globalConfigurationLayoutPushNotifications).setOnClickListener((v) -> onNotificationsClick(v));
        findViewById(R.id.globalConfigurationLayoutDeviceUpdateStrategy).setOnClickListener((v) -> onUpdateStrategyClick(v));
        findViewById(R.id.globalConfigurationLayoutUserOverview).setOnClickListener((v) -> onUserOverviewClick(v));
        findViewById(R.id.globalConfigurationLayoutChangePin).setOnClickListener((v) -> onChangePinClick(v));
        findViewById(R.id.globalConfigurationLayoutChangeLocation).setOnClickListener((v) -> onLocationClick(v));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getCache().getHome();

        // show energy configuration only if energy counters are installed
        boolean energyCountersInstalled = false;

        // Scans every cached device's functional channels for any energy-counter feature; null
        // devices are skipped.
        for (Device d : getCache().getDevices()) {
            if (d != null) {
                for (FunctionalChannel fc : d.getFunctionalChannels().values()) {
                    if (fc instanceof IFeatureEnergyCounter) {
                        energyCountersInstalled = true;
                        break;
                    }
                }

                // Stops the outer device loop as well once one counter is found, since the inner
                // break only leaves the channel loop.
                if (energyCountersInstalled) break;
            }
        }

        // The row is only ever made visible here, so it keeps the visibility set in the layout
        // when no counter exists.
        if (energyCountersInstalled) {
            energyLayout.setVisibility(View.VISIBLE);
        }

        // show wlan hap configuration only for a matching home address
        ParsedAddress homeAddress = new ParsedAddress(getSession().getInstallationId());

        // The WLAN row depends on this comparison of the installation id's low bits; when it fails
        // the row is GONE and takes no space.
        if ((int) homeAddress.getLowBits() + 255 == 388) {
            wlanLayout.setVisibility(View.VISIBLE);
        } else{
            wlanLayout.setVisibility(View.GONE);
        }

        // Both clients share the app settings, the cache and the app's request queue.
        homeService = new HomeApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());
        pushService = new ClientRestApi(getApp().getSettings(), getCache(), getApp().getRequestQueue());
        View viewById = findViewById(R.id.globalConfigurationButtonChangeLocation);

        // Only relabelled when the found view really is a TextView, joining the weather location
        // and timezone titles with " + ".
        if (viewById instanceof TextView) {
            ((TextView) viewById).setText(getString(R.string.title_activity_weather_location) + " + " + getString(
                    R.string.title_activity_timezone));
        }

        // With no PIN-to-biometric links stored the row is made INVISIBLE, so it still keeps its
        // space in the layout.
        if (getSession().getPinToBiometricLinks().size() == 0) {
            biometryLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Null checks cover onStop running before onCreate has reached the client creation.
        if (homeService != null) {
            homeService.cancelRequests(SetPin.class);
        }

        if (pushService != null) {
            pushService.cancelRequests(SetPushNotificationSettings.class);
        }
    }

    public void showUpdateStrategyDialog() {
        Home home = getCache().getHome();

        // Without a cached home the dialog is not shown at all.
        if (home != null) {
            // The preselected item is 0 for a MANUALLY strategy and 1 for anything else, so the
            // index meaning matches saveUpdateStrategy.
            SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.title_activity_device_update_strategy, getString(R.string.device_update_wizard_content_general_hint), R.string.confirm,
                    R.string.cancel, home.getDeviceUpdateStrategy() == UpdateInstallMode.MANUALLY ? 0 : 1,
                    new String[]{getString(R.string.device_update_strategy_manually),
                            getString(R.string.device_update_strategy_automatically)});

            // The confirm button hands the chosen index and label to saveUpdateStrategy.
            dialog.setPositiveListener((OnItemSelectedListener<String>) this::saveUpdateStrategy);
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    public void openEnergySettings() {
        Intent intent = new Intent(this, EnergyMeasurementSettingsActivity.class);
        startActivity(intent);
    }

    public void openNotificationSettings() {
        startActivity(NotificationsSettingsActivity.newIntent(this));
    }

    public void openLocationSettings() {
        startActivity(LocationAndTimezoneActivity.createIntent(this));
    }

    public void showChangePinDialog() {
        ChangePinDialog dialog = new ChangePinDialog();

        // The listener sends PIN changes through homeService, whose SetPin requests onStop
        // cancels.
        dialog.setListener(new ChangePinListenerHandler(this, homeService));
        dialog.show(getSupportFragmentManager(), "changePin");
    }

    public void openUserOverview() {
        startActivity(UserOverviewActivity.createIntent(this));
    }

    public void openWlanSettings() {
        Intent intent = new Intent(this, WhapRcWizardActivity.class);
        startActivity(intent);
    }

    public void openHomeScreenSettings() {
        Intent intent = new Intent(this, HomeScreenSettingsActivity.class);
        startActivity(intent);
    }
}
