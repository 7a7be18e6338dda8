/*
 * Shows the positioning step of the setup wizard. An info button opens a hint about the location
 * permission, and the continue button advances the wizard. When the view is created, fine location
 * permission is requested if it is not yet granted.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class WhapPositioningFragment extends SetupOneButtonFragment<ApSetupHost> {

	private void onPermissionHintClick(@SuppressWarnings("unused") View button) {
		this.showPermissionHint();
	}

	private void onContinueClick(@SuppressWarnings("unused") View button) {
		this.proceed();
	}

	public void proceed() {
		// The wizard advances whatever the outcome of the permission request.
		this.getSetupHost().advanceWizard();
	}


	public void showPermissionHint() {
		// The dialog only informs the user; its OK button does nothing besides closing it.
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.location_permission_hint_title)
				.setMessage(R.string.location_permission_hint_message)
				.setPositiveButton(R.string.ok, (dialog, id) -> {
				})
				.setCancelable(true)
				.show();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.infoButton.setVisibility(View.VISIBLE);
		this.infoButton.setOnClickListener(view1 -> onPermissionHintClick(view1));

		this.okButton.setOnClickListener(view2 -> onContinueClick(view2));

		// The same resource id is passed for both arguments.
		super.showLocalizedStepByResId(R.integer.multi_ap_setup_whap_positioning, R.integer.multi_ap_setup_whap_positioning);

		if (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// The request is made only when the permission is missing, so a device that already
			// granted it sees no prompt.
			this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 87);
		}
	}
}
