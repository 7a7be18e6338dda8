/*
 * Collects the WLAN name and password for the access-point setup wizard and hands them to the
 * setup host. onViewCreated prefills the fields from the host, wires the buttons, gets the
 * WifiManager and registers a scan-results receiver, and then onStart requests a scan. A usable
 * scan result replaces the free-text field with a tappable SSID button, preset to the connected
 * network and backed by a deduplicated list of scanned names for the selection dialog. Otherwise
 * the manual field stays. Both action buttons read whichever control is visible and store the name
 * and password in the host, then trigger different host steps.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.accessPointSetup;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupWhapApsInputSsidPwFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.WhapSelectSsidDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for WLAN Setup.
 * 
 * Offers scanning of WLAN SSID and to enter the credentials for the WLAN.
 * 
 */
public class WhapApsInputSsidPwFragment extends SetupWhapApsInputSsidPwFragment<ApSetupHost> implements WhapSelectSsidDialog.SsidSelectListener {
    /**
     * Assigned from getSetupHost() in onViewCreated, which runs before onStart starts the first scan,
     * so scan handling can call it.
     */
    private ApSetupHost setupController;

    /**
     * Obtained from the application context in onViewCreated; startWifiScan treats a null value as
     * a failed scan.
     */
    private WifiManager wifiManager;
    /**
     * Created lazily by registerScanReceiver and set back to null in onPause after unregistering,
     * so onResume can tell whether it must register again.
     */
    private BroadcastReceiver scanReceiver;
    /**
     * Distinct non-empty SSIDs from the last scan, with the connected network moved to the front;
     * the selection dialog receives this same list object.
     */
    private List<String> ssidList = new ArrayList<String>();
    /**
     * Currently chosen network name, set from the connected network after a scan or by the
     * selection dialog, and shown on ssidButton.
     */
    private String ssid;

    /**
     * Shows a yes / no dialog to enable the location service
     */
    private void showLocationServiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.alert_dialog_theme);

        // The dialog cannot be dismissed by back or outside taps, so the user must answer: yes
        // opens the system location settings, no only closes the dialog.
        builder.setMessage(getString(R.string.enable_location_service)).setCancelable(false).setPositiveButton(getResources().getText(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") DialogInterface dialog, int id) {
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }).setNegativeButton(getResources().getText(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressWarnings("unused")
    private void onChangeSsidClick(View view) {
        showSsidSelectDialog();
    }

    @SuppressWarnings("unused")
    private void onSubmitClick(View view) {
        submitCredentials();
    }

    @SuppressWarnings("unused")
    private void onTryAgainClick(View view) {
        saveCredentialsAndAdvance();
    }

    @SuppressWarnings("unused")
    private void onShowPasswordToggled(CompoundButton buttonView, boolean isChecked) {
        // Checked means show: a null transformation displays plain text, and unchecked masks the
        // field again.
        if (!isChecked) {
            passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            passwordEditText.setTransformationMethod(null);
        }
    }

    /**
     * Registers the receiver for WLAN scan results.
     */
    private void registerScanReceiver() {
        // The receiver object is reused but registered again on every call; after the first
        // registration in onViewCreated, onResume calls this only once onPause has cleared the
        // field.
        if (scanReceiver == null) {
            scanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // A false extra means the scan produced no fresh results, so the user is
                    // offered manual entry instead.
                    boolean success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                    if (success) {
                        onScanResultsAvailable(c);
                    } else {
                        showManualSsidEntry();
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        getHostActivity().registerReceiver(scanReceiver, intentFilter);
    }

    /**
     * Switches the UI to manual SSID entry if no scan is possible or no SSIDs are found.
     */
    private void showManualSsidEntry() {
        wifiEditText.setVisibility(View.VISIBLE);
        ssidButton.setVisibility(View.GONE);
        // This can only disable the buttons when the field is empty; enabling them is left to the
        // text watcher.
        updateNextButtonState();
    }

    /**
     * Handles scanned SSIDs and populates UI elements.
     */
    private void onScanResultsAvailable(Context context) {
        // Without fine location permission the results are ignored and the UI stays as it was.
        if (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ssidButton.setVisibility(View.VISIBLE);
            wifiEditText.setVisibility(View.GONE);
            // Both buttons are enabled because the name will now come from ssidButton rather than
            // the possibly empty text field.
            primaryActionButton.setEnabled(true);
            secondaryActionButton.setEnabled(true);
            List<ScanResult> results = wifiManager.getScanResults();

            // Sets SSID of connected WLAN as default SSID for the UI
            if (results != null) {
                if (results.size() == 0) {
                    showManualSsidEntry();
                } else {
                    // Strips one leading and one trailing double quote, which the platform puts
                    // around UTF-8 names, so a quoted Home becomes Home.
                    ssid = wifiManager.getConnectionInfo().getSSID().replaceAll("^\"|\"$", "");
                    // Without a connected network the platform reports a placeholder, so manual entry is shown.
                    if ("<unknown ssid>".equals(ssid)) {
                        showManualSsidEntry();
                        return;
                    }
                    // The preset name is written into the host at once, before the user confirms
                    // anything.
                    setupController.setGroupName(ssid);
                    ssidButton.setText(ssid);
                    ssidButton.setTextColor(context.getResources().getColor(R.color.primary));
                    // setCompoundDrawableTintList exists only from API 23, so older devices keep
                    // the default icon tint.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ssidButton.setCompoundDrawableTintList(context.getResources().getColorStateList(R.color.primary, context.getTheme()));
                    }
                    ssidButton.setEnabled(true);
                }
            }

            // Rebuilt from scratch on every result, so names from older scans do not linger.
            ssidList.clear();

            // Rebuilds SSID set
            for (ScanResult item : results) {
                // Hidden networks report an empty SSID and are skipped. A name broadcast by
                // several access points is added once, and the connected network goes to index 0.
                // For example, a scan of Office, Home, Office while connected to Home gives [Home,
                // Office].
                String addedSsid = item.SSID;
                if (!addedSsid.isEmpty()) {
                    if (!ssidList.contains(addedSsid)) {
                        if (ssid.equals(addedSsid)) {
                            ssidList.add(0, addedSsid);
                        } else {
                            ssidList.add(addedSsid);
                        }
                    }
                }
            }
        }
    }

    /**
     * Disables the next button when the WLAN name is empty
     */
    private void updateNextButtonState() {
        String ssidInput = wifiEditText.getText().toString();
        // This only ever disables the buttons; a non-empty field leaves their state untouched.
        if (ssidInput.isEmpty()) {
            primaryActionButton.setEnabled(false);
            secondaryActionButton.setEnabled(false);
        }
    }

    /**
     * Start WLAN scan
     */
    private void startWifiScan() {
        // startScan returns false when the request is rejected, and then manual entry is shown at
        // once. On success the current cached results are processed immediately, and the receiver
        // processes them again when the new scan finishes.
        boolean scanResults = (wifiManager != null ? wifiManager.startScan() : false);
        if (!scanResults) {
            showManualSsidEntry();
        } else {
            onScanResultsAvailable(getActivity());
        }
    }

    @Override
    public void onSsidSelected(String newSsid) {
        // Only the field and the button label change here; the host receives the new name when an
        // action button is pressed.
        ssid = newSsid;
        ssidButton.setText(ssid);
    }

    /**
     * Saves the entered SSID and password and continues with the help step.
     */
    public void saveCredentialsAndAdvance() {
        // The visible control decides the source, as in submitCredentials. The local ssid hides
        // the field, which stays unchanged.
        String ssid = ssidButton.getVisibility() == View.VISIBLE ? ssidButton.getText().toString() : wifiEditText.getText().toString();
        getSetupHost().setGroupName(ssid);
        getSetupHost().setPassword(passwordEditText.getText().toString());
        // This is the secondary button's path. submitCredentials stores the same values but calls
        // onYesConfirmed instead.
        getSetupHost().navigateToHelp();
    }

    /**
     * Shows SSID selection dialog.
     */
    public void showSsidSelectDialog() {
        WhapSelectSsidDialog dialog = new WhapSelectSsidDialog();
        // Passes the live list and the current choice; the dialog reports the user's pick back
        // through onSsidSelected.
        dialog.ssids = ssidList;
        dialog.selectedSsid = ssid;
        dialog.setListener(this);
        dialog.show(getActivity().getSupportFragmentManager(), "changeSsid");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters while paused so scan broadcasts do not reach a paused fragment; clearing the
        // field makes onResume register again.
        if (scanReceiver != null) {
            getHostActivity().unregisterReceiver(scanReceiver);
        }
        scanReceiver = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanReceiver == null) {
            registerScanReceiver();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs after onViewCreated, so wifiManager, setupController and the receiver are already
        // in place when the scan result is handled.
        startWifiScan();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ssidButton.setOnClickListener(v -> onChangeSsidClick(v));
        primaryActionButton.setOnClickListener(v -> onSubmitClick(v));
        secondaryActionButton.setOnClickListener(v -> onTryAgainClick(v));

        // Localized texts supplied by the host, read at fixed indices.
        String[] messages = getSetupHost().getEntryValues();

        // WLAN Section
        currentSsidLabel.setText(messages[19]);
        // Prefills the manual field with the name stored in the host, so returning to this step
        // keeps the earlier entry.
        wifiEditText.setText(getSetupHost().getGroupName());

        // Password Section
        wifiPasswordLabel.setText(messages[20]);
        passwordEditText.setTransformationMethod(null);
        passwordEditText.setText(getSetupHost().getAccessName());
        passwordSwitch.setText(messages[21]);

        // Bottom Section
        instructionText.setText(messages[23]);
        instructionText.setTextColor(getResources().getColor(R.color.error));
        instructionWhapColorText.setText(R.string.ap_setup_whap_info_color_white);
        // Hidden until a usable scan result arrives.
        ssidButton.setVisibility(View.GONE);
        ssidButton.setTransformationMethod(null);

        // The location services prompt appears only when fine location permission is already
        // granted, the same permission the scan handling requires.
        if (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkGpsEnabled();
        }

        // EditTexts
        updateNextButtonState();

        // Keeps both action buttons enabled exactly while the manual field contains text.
        wifiEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String text = wifiEditText.getText().toString();
                if (!text.isEmpty()) {
                    primaryActionButton.setEnabled(true);
                    secondaryActionButton.setEnabled(true);
                } else {
                    primaryActionButton.setEnabled(false);
                    secondaryActionButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Button labels
        secondaryActionButton.setText(R.string.ap_setup_whap_try_again);
        primaryActionButton.setText(R.string.ap_setup_whap_try_alternative);

        passwordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onShowPasswordToggled(buttonView, isChecked));
        // The password field starts masked, overriding the earlier null transformation, until the
        // switch is toggled.
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());

        setupController = getSetupHost();

        // registerScanReceiver must follow here so the results of the scan started in onStart
        // reach this fragment.
        wifiManager = (WifiManager) getHostActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        registerScanReceiver();
    }

    /**
     * Saves the selected or entered SSID and the password and confirms them.
     */
    public void submitCredentials() {
        // The visible control is the source: ssidButton after a usable scan, otherwise the manual
        // text field.
        if (ssidButton.getVisibility() == View.VISIBLE) {
            getSetupHost().setGroupName(ssidButton.getText().toString());
        } else {
            getSetupHost().setGroupName(wifiEditText.getText().toString());
        }
        getSetupHost().setPassword(passwordEditText.getText().toString());
        getSetupHost().onYesConfirmed();
    }

    /**
     * Check if the gps service is enabled. If not the dialog is shown to enable the service
     */
    public void checkGpsEnabled() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with only network-based location still
        // gets the dialog.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showLocationServiceDialog();
        }
    }

}
