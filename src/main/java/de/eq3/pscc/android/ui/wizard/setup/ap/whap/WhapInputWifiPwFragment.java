/*
 * Collects the wifi name and password for the access point setup wizard and hands them to the
 * setup host. On resume it checks location services, registers a receiver for scan, wifi-state and
 * network-state broadcasts, starts a scan and fills the name list; onPause unregisters the
 * receiver. If location permission is missing, wifi is off or no network is connected, it switches
 * to a typed name field. Otherwise the connected network is shown on a button that opens
 * WhapSelectSsidDialog, whose choice comes back through onSsidSelected. proceed stores name and
 * password and advances only while wifi is enabled.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.HintAlertDialogFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupWhapSdsInputSsidPwFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure.WhapRcWizardActivity;

import java.util.ArrayList;
import java.util.List;

public class WhapInputWifiPwFragment extends SetupWhapSdsInputSsidPwFragment<ApSetupHost> implements WhapSelectSsidDialog.SsidSelectListener {

	private static final String WIFI_DISABLED_HINT_DIALOG_TAG = "WIFI_DISABLED_HINT_DIALOG_TAG";

	/**
	 * Set to null in onPause, so each onResume builds and registers a new receiver.
	 */
	BroadcastReceiver scanReceiver;
	/**
	 * Created in onViewCreated. The receiver and proceed both show it under one tag, so at most
	 * one copy is added.
	 */
	HintAlertDialogFragment wifiDisabledDialog;
	private WifiManager wifiManager;
	private String ssid;
	/**
	 * This list object is handed to the chooser dialog as it is, so the dialog shows whatever this
	 * fragment last filled in.
	 */
	private List<String> ssidList = new ArrayList<>();
	private ApSetupHost setupHost;
	/**
	 * Filled from the host's entry values. Indices 19 to 22 supply the labels and the instruction
	 * text.
	 */
	private String[] hintTexts;

	private void showLocationDialog() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.alert_dialog_theme);
		// The dialog cannot be dismissed by tapping outside it. Yes opens the system location
		// settings and No only closes the dialog.
		dialog.setMessage(getString(R.string.enable_location_service)).setCancelable(false)
				.setPositiveButton(getResources().getText(R.string.yes),
						(dialog1, id) -> openLocationSettings(dialog1, id))
				.setNegativeButton(getResources().getText(R.string.no),
						(dialog12, id) -> dialog12.cancel());
		dialog.create().show();
	}

	private void openLocationSettings(DialogInterface dialog, @SuppressWarnings("unused") int id) {
		startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	private void onSelectSsidClick(@SuppressWarnings("unused") View button) {
		this.openSsidChooser();
	}

	private void onNextClick(@SuppressWarnings("unused") View button) {
		this.proceed();
	}

	private void onPasswordVisibilityChanged(@SuppressWarnings("unused") CompoundButton button, boolean checked) {
		// A checked switch shows the password in plain text by removing the transformation.
		if (!checked) {
			this.passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
		} else {
			this.passwordEditText.setTransformationMethod(null);
		}

	}

	private void registerScanReceiver() {
		if (this.scanReceiver == null) {
			this.scanReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == action) {
						// A false extra means the scan produced no fresh results, so the list is
						// left as it is.
						boolean success = intent.getBooleanExtra(
								WifiManager.EXTRA_RESULTS_UPDATED, false);
						if (success) {
							refreshSsidList(context);
						}
					}

					if (WifiManager.WIFI_STATE_CHANGED_ACTION == action) {
						// -1 is the default when the extra is absent, and it matches no wifi
						// state.
						int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
						if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
							showWifiDisabledState();
							// The tag lookup keeps repeated broadcasts from stacking several
							// copies of the hint dialog.
							if (getFragmentManager().findFragmentByTag(WIFI_DISABLED_HINT_DIALOG_TAG) == null) {
								wifiDisabledDialog.show(getFragmentManager(), WIFI_DISABLED_HINT_DIALOG_TAG);
							}
						}
					}

					if (WifiManager.NETWORK_STATE_CHANGED_ACTION == action) {
						NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
						// Once a network is connected and wifi is on, a new scan is started. Its
						// results arrive later through SCAN_RESULTS_AVAILABLE_ACTION and refresh
						// the list.
						if (networkInfo.isConnected() && wifiManager.isWifiEnabled()) {
							wifiManager.startScan();
						}
					}

				}
			};
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

		// The receiver is registered on the host activity, and onPause unregisters it from that
		// same activity.
		this.getHostActivity().registerReceiver(this.scanReceiver, intentFilter);

	}

	/**
	 * This falls back to manual entry: the text field replaces the SSID button, and Next is
	 * enabled only while the typed name is non-empty.
	 */
	private void showWifiDisabledState() {
		this.wifiEditText.setVisibility(View.VISIBLE);
		this.ssidButton.setVisibility(View.GONE);
		this.okButton.setEnabled(!this.wifiEditText.getText().toString().isEmpty());
	}

	private void checkLocationProvider() {
		LocationManager manager;
		manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked. The dialog appears when that provider is off, even if
		// other location providers are on.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			showLocationDialog();
		}
	}

	private void refreshSsidList(Context context) {
		String currentSsid;
		// The checks run in order: permission, then wifi enabled, then connection. Each failure
		// switches to manual entry before the button is touched.
		if (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			this.showWifiDisabledState();
			return;
		}
		if (!this.wifiManager.isWifiEnabled()) {
			this.showWifiDisabledState();
			return;
		}
		this.ssidButton.setVisibility(View.VISIBLE);
		this.wifiEditText.setVisibility(View.GONE);
		this.okButton.setEnabled(true);

		// The platform returns the name wrapped in double quotes, and the pattern strips one quote
		// from each end. For example, "\"Home\"" becomes "Home".
		currentSsid = this.wifiManager.getConnectionInfo().getSSID().replaceAll("^\"|\"$", "");
		// Without a connected network the platform reports a placeholder, so manual entry is shown.
		if ("<unknown ssid>".equals(currentSsid)) {
			this.showWifiDisabledState();
			return;
		}
		// The connected network becomes both the default choice and the host's group name before
		// the scan list is built.
		this.ssid = currentSsid;

		this.setupHost.setGroupName(currentSsid);

		this.ssidButton.setText(currentSsid);
		this.ssidButton.setTextColor(context.getResources().getColor(R.color.primary));
		// setCompoundDrawableTintList exists only from API 23 (M), so older devices keep the
		// default tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			this.ssidButton.setCompoundDrawableTintList(context.getResources().getColorStateList(R.color.primary, context.getTheme()));

		}
		List<ScanResult> results = this.wifiManager.getScanResults();
		// With no results the previous list is kept, because it is cleared only when new results
		// exist.
		if (results != null && results.size() > 0) {
			this.ssidList.clear();
			for (ScanResult result : results) {
				String discoveredSsid = result.SSID;
				// Hidden networks with empty names and repeated names are skipped. For example,
				// the results "Home", "Home" and "" produce the list ["Home"].
				if (discoveredSsid.isEmpty() || this.ssidList.contains(discoveredSsid)) {
					continue;
				}
				// the connected network goes to the top of the list
				if (this.ssid.equals(discoveredSsid)) {
					this.ssidList.add(0, discoveredSsid);
				} else {
					this.ssidList.add(discoveredSsid);
				}
			}
		}
		// The chooser button is enabled only when there is more than one name to choose from. A
		// list of ["Home"] leaves it disabled.
		this.ssidButton.setEnabled(this.ssidList.size() > 1);
	}

	@Override
	public void onSsidSelected(String ssid) {
		// Only the field and the button text change here. The host gets the name later, when
		// proceed reads the button text.
		this.ssid = ssid;
		this.ssidButton.setText(ssid);
	}

	public void proceed() {
		// The name is taken from whichever input is currently visible, either the chooser button
		// or the typed field.
		if (ssidButton.getVisibility() == View.VISIBLE) {
			this.getSetupHost().setGroupName(this.ssidButton.getText().toString());
		} else {
			this.getSetupHost().setGroupName(this.wifiEditText.getText().toString());
		}
		this.getSetupHost().setPassword(this.passwordEditText.getText().toString());
		// Name and password are stored even when wifi is off. The wizard advances only while wifi
		// is enabled; otherwise the hint dialog is shown.
		if (!this.wifiManager.isWifiEnabled()) {
			if (getFragmentManager().findFragmentByTag(WIFI_DISABLED_HINT_DIALOG_TAG) == null) {
				wifiDisabledDialog.show(getFragmentManager(), WIFI_DISABLED_HINT_DIALOG_TAG);
			}
		} else {
			this.getSetupHost().advanceWizard();
		}
	}

	public void openSsidChooser() {
		WhapSelectSsidDialog dialog = new WhapSelectSsidDialog();
		// Both values are set before show, because the dialog's onCreate builds its adapter from
		// them.
		dialog.ssids = this.ssidList;
		dialog.selectedSsid = this.ssid;

		dialog.setListener(this);

		dialog.show(this.getActivity().getSupportFragmentManager(), "changeSsid");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.scanReceiver != null) {
			this.getHostActivity().unregisterReceiver(this.scanReceiver);
		}

		// Setting the receiver to null makes registerScanReceiver build a new one on the next
		// resume instead of reusing the unregistered one.
		this.scanReceiver = null;

	}

	@Override
	public void onResume() {
		super.onResume();

		// The location services check runs only when fine location permission is already granted.
		if (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			this.checkLocationProvider();
		}

		this.setupHost = this.getSetupHost();

		// The reconfigure wizard hides the colour instruction.
		if (setupHost instanceof WhapRcWizardActivity) {
			this.instructionWhapColorText.setVisibility(View.GONE);
		}

		//noinspection ConstantConditions
		this.wifiManager = (WifiManager) this.getHostActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		this.wifiManager = (WifiManager) this.getHostActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The receiver is registered before startScan, so the results broadcast is not missed.
		this.registerScanReceiver();

		this.wifiManager.startScan();
		// The list is filled right away from cached results, without waiting for the scan
		// broadcast.
		this.refreshSsidList(this.getContext());
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Both buttons forward to public methods, so the same steps can also be triggered without
		// a click.
		this.ssidButton.setOnClickListener(view1 -> onSelectSsidClick(view1));

		this.okButton.setOnClickListener(view2 -> onNextClick(view2));

		hintTexts = this.getSetupHost().getEntryValues();

		this.currentSsidLabel.setText(hintTexts[19]);
		this.wifiPasswordLabel.setText(hintTexts[20]);
		this.passwordSwitch.setText(hintTexts[21]);
		this.passwordEditText.setTransformationMethod(null);
		this.instructionText.setText(hintTexts[22]);
		this.instructionWhapColorText.setText(R.string.ap_setup_whap_info_color_white);
		// The button stays hidden until refreshSsidList finds a connected network and shows it.
		this.ssidButton.setVisibility(View.GONE);

		this.passwordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onPasswordVisibilityChanged(buttonView, isChecked));
		// The password starts hidden, and the switch listener toggles its visibility from here on.
		passwordEditText.setTransformationMethod(new PasswordTransformationMethod());

		if (this.wifiEditText.getText().toString().isEmpty()) {
			// Next starts disabled while the typed name is empty. refreshSsidList enables it when
			// it switches to button mode.
			this.okButton.setEnabled(false);
		}

		wifiEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Next is re-evaluated after every edit, so it is enabled exactly while the typed
				// name is non-empty.
				okButton.setEnabled(!wifiEditText.getText().toString().isEmpty());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		// The dialog is built here, which comes before onResume registers the receiver that may
		// show it.
		this.wifiDisabledDialog = HintAlertDialogFragment.newInstance(this.getString(R.string.ap_setup_whap_info_no_wifi_title),
				this.getString(R.string.ap_setup_whap_info_no_wifi_description), true);

	}
}
