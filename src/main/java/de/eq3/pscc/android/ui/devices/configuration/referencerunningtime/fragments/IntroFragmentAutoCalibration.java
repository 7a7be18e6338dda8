/*
 * Offers automatic calibration for the setup device's channel. goNext shows the progress bar,
 * disables both buttons and sends a start-self-calibration command. On success it hides the
 * progress bar and posts a step that turns on automatic mode in the setup activity and jumps to
 * the end of the setup. No state is saved, so a recreated fragment starts over with its buttons
 * enabled.
 */
package de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.StartSelfCalibration;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.AbstractRRTimeFragment;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.NavigationAction;

public class IntroFragmentAutoCalibration extends AbstractRRTimeFragment {

	Button nextButton;

	Button backButton;

	ProgressBar progressBar;

	TextView descriptionText;

	/**
	 * Moves the description up by the bounce offset.
	 */
	private void applyBounceOffset(int offsetPx) {
		descriptionText.setTranslationY(-offsetPx);
	}

	@Override
	public void skip() {
		sendNextAction();
	}

	@Override
	public void goNext() {

		progressBar.setVisibility(View.VISIBLE);
		nextButton.setEnabled(false);
		// The back button is also disabled so the user cannot leave while the command is pending.
		// Only onResume enables the buttons again.
		backButton.setEnabled(false);

		final StartSelfCalibration startSelfCalibration = new StartSelfCalibration(getSetupActivity().getSetupDeviceId(), getSetupActivity().getChannelIndex());

		DeviceCommandService service = getSetupActivity().getDataManager();
		service.sendStartSelfCalibration(startSelfCalibration, new ResponseCallback<Void>() {
			@Override
			public void onResponse(Void data) {
				progressBar.setVisibility(View.GONE);
				// Automatic mode is set before the navigation to the end, inside a posted step
				// that runs after the callback has returned.
				new Handler().post(() -> finishCalibration());
			}

			private void finishCalibration() {
				getSetupActivity().setAutomaticMode(true);
				getSetupActivity().dispatchNavigation(NavigationAction.GOTO_END);
			}
		}, new ActivityErrorListener(getSetupActivity()));

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflateLayout(R.layout.fragment_setup_rrt_intro_automatic, inflater, container);
		nextButton = v.findViewById(R.id.button_next);
		backButton = v.findViewById(R.id.button_back);
		progressBar = v.findViewById(R.id.progressBar);
		descriptionText = v.findViewById(R.id.descriptionText);
		return v;
	}

	@Override
	public void onPause() {
		// Cancels a pending start command so its callback does not navigate while the fragment is
		// paused.
		getSetupActivity().getDataManager().cancelRequests(StartSelfCalibration.class);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming re-enables the buttons even if a command was sent before the pause.
		nextButton.setEnabled(true);
		backButton.setEnabled(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (bouncyLayout != null) {
			bouncyLayout.setOnBounceChangeListener(this::applyBounceOffset);
		}
	}

}
