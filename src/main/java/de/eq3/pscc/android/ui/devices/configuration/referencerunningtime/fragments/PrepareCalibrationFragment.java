/*
 * Prepares the shutter for calibration. It sends a command to move the shutter to level 1.0 and
 * waits for the user. When the user goes on, it sends a stop command and then moves to the next
 * step. runStep acts on the PrepareState. The two command callbacks advance the state and post
 * runStep again. goNext only acts after the level command has been acknowledged. The state
 * survives recreation through the instance bundle. onResume always runs runStep, so a restored
 * INITIAL or SEND_STOP_APPROVED state sends its command again.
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
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.api.dto.device.control.Stop;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.AbstractRRTimeFragment;

public class PrepareCalibrationFragment extends AbstractRRTimeFragment {

	/**
	 * Each value marks how far the sequence has come. The states are only reached in declaration
	 * order.
	 */
	private enum PrepareState {
		INITIAL,
		SET_SHUTTER_LEVEL_DONE,
		SEND_STOP_APPROVED,
		SEND_STOP_DONE
	}

	Button nextButton;
	ProgressBar progressBar;
	TextView descriptionText;

	private PrepareState state = PrepareState.INITIAL;

	private void applyBounceOffset(int offsetPx) {
		descriptionText.setTranslationY(-offsetPx);
		// The description moves up while the progress bar moves down by the same offset.
		progressBar.setTranslationY(offsetPx);
	}

	@Override
	public void goNext() {
		// Presses in any other state are ignored, for example while the level command is still
		// pending.
		if (PrepareState.SET_SHUTTER_LEVEL_DONE.equals(state)) {
			state = PrepareState.SEND_STOP_APPROVED;
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					runStep();
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_CALL_STATE")) {

			state = (PrepareState) savedInstanceState.get("EXTRA_CALL_STATE");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflateLayout(R.layout.fragment_setup_rrt_preparecalibration, inflater, container);
		nextButton = (Button) v.findViewById(R.id.button_next);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		descriptionText = (TextView) v.findViewById(R.id.descriptionText);
		return v;
	}

	@Override
	public void onPause() {
		BaseApi service = getSetupActivity().getDataManager();
		if (service != null) {
			// Both command types are cancelled because either one may be in flight, depending on
			// the state.
			service.cancelRequests(SetShutterLevel.class);
			service.cancelRequests(Stop.class);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Always execute start logic
		runStep();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// store state in bundle
		outState.putSerializable("EXTRA_CALL_STATE", state);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (bouncyLayout != null) {
			bouncyLayout.setOnBounceChangeListener(this::applyBounceOffset);
		}
	}

	/**
	 * The state is set before runStep is posted so the posted call enables the button.
	 */
	private void onShutterLevelSet(Void result) {
		state = PrepareState.SET_SHUTTER_LEVEL_DONE;
		new Handler().post(() -> runStep());
	}

	/**
	 * Moving to SEND_STOP_DONE makes the posted runStep hand over to the next action.
	 */
	private void onStopSent(Void result) {
		state = PrepareState.SEND_STOP_DONE;
		new Handler().post(() -> runStep());
	}

	/**
	 * The state machine
	 */
	private void runStep() {

		// One error listener is built per step and shared by whichever command that step sends.
		ActivityErrorListener errorListener = new ActivityErrorListener(getSetupActivity());

		switch (state) {
			case INITIAL:
				// If the device is not cached or the channel is null, nothing is sent. The state
				// then stays INITIAL until the next resume.
				Device dev = getCache().getDevice(getSetupActivity().getSetupDeviceId());

				if (dev != null) {
					FunctionalChannel chan = dev.getFunctionalChannels().get(getSetupActivity().getChannelIndex());
					if (chan != null) {
						/**
						 * Send the command to set the shutter level to 1.0
						 */
						getSetupActivity().getDataManager().sendSetShutterLevel(new SetShutterLevel(dev.getId(), chan.getIndex(), 1.0), result -> onShutterLevelSet(result), errorListener);
					}
				}
				break;
			case SET_SHUTTER_LEVEL_DONE:
				/**
				 * Setup completed, enable the button
				 */
				nextButton.setEnabled(true);
				progressBar.setVisibility(View.GONE);
				break;
			case SEND_STOP_APPROVED:
				/**
				 * Send stop command so the shutter stops
				 */
				Stop stop = new Stop(getSetupActivity().getSetupDeviceId(), getSetupActivity().getChannelIndex());
				getSetupActivity().getDataManager().sendStop(stop, result -> onStopSent(result), errorListener);
				break;
			case SEND_STOP_DONE:
				/**
				 * Continue with the next step
				 */
				new Handler().post(() -> sendNextAction());
				break;
		}
	}
}
