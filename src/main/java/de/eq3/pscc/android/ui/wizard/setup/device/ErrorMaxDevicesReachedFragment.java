/*
 * Shows the error step for a reached device limit: the power step marker, a fixed title and text,
 * and a single button relabelled Back that fires BACK into the setup flow.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;

public class ErrorMaxDevicesReachedFragment extends SetupOneButtonFragment<DeviceSetupView> {

	TextView instructionTitle;
	TextView instructionText;

	private void onBackButtonClicked(View view) {
		navigateBack();
	}

	public void navigateBack() {
		getSetupHost().fireEvent(SetupStep.BACK);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		instructionTitle = (TextView) view.findViewById(R.id.instructionTitle);
		instructionText = (TextView) view.findViewById(R.id.instructionText);
		okButton.setOnClickListener(v -> onBackButtonClicked(v));

		// Shows this error on the power step of the indicator, taken from an integer resource.
		this.showStepByResId(R.integer.device_setup_step_power);
		this.instructionTitle.setText(R.string.validation_error_max_device_count_title);
		this.instructionText.setText(R.string.validation_error_max_device_count_text);
		this.okButton.setText(R.string.back);
	}
}
