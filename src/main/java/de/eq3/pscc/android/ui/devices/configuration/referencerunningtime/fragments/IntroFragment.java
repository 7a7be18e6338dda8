/*
 * Runs the first step of the reference-running-time setup: after the user goes on, it sends a
 * top/bottom reference-time command for the setup device's channel and then moves on. goNext sets
 * the state to STARTED and posts updateState, which acts according to the current state. The
 * command's success callback sets FINISHED and posts updateState again, which hides the progress
 * bar and posts sendNextAction. The state is kept in the saved instance bundle and replayed by
 * updateState on every resume. onPause cancels pending commands of this type and removes the
 * posted step.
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

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureReferenceRunningTimes;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetTopBottomReferenceRunningTimes;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.AbstractRRTimeFragment;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.NavigationAction;

public class IntroFragment extends AbstractRRTimeFragment {

	/**
	 * NOT_STARTED waits for the user, STARTED means the command is being sent, FINISHED means it
	 * was acknowledged.
	 */
	private enum IntroState {
		NOT_STARTED,
		STARTED,
		FINISHED
	}

	Button nextButton;
	ProgressBar progressBar;
	TextView descriptionText;
	/**
	 * The handler and runnable are kept in fields so onPause can remove the step if it has not run
	 * yet.
	 */
	private Handler handler;
	private Runnable stepRunnable;

	private IntroState state = IntroState.NOT_STARTED;

	/**
	 * Moves the text up as the layout bounces, so an offset of 20 px gives a translation of -20.
	 */
	private void applyBounceOffset(int offsetPx) {
		descriptionText.setTranslationY(-offsetPx);
	}

	/**
	 * Skipping sends no command and asks the activity to fast forward.
	 */
	@Override
	public void skip() {
		getSetupActivity().dispatchNavigation(NavigationAction.FAST_FORWARD);
	}

	@Override
	public void goNext() {
		state = IntroState.STARTED;
		stepRunnable = new Runnable() {
			@Override
			public void run() {
				updateState();
			}
		};
		// Posting runs updateState on a later pass of this thread's message loop instead of inside
		// the click handling.
		handler = new Handler();
		handler.post(stepRunnable);
	}

	/**
	 * The state machine, subsequently sends all commands for the reference run
	 */
	private void updateState() {
		DeviceCommandService service = getSetupActivity().getDataManager();
		IFeatureReferenceRunningTimes rrTimes = null;

		// rrTimes stays null when the device is not cached or its channel lacks the reference-time
		// feature.
		Device dev = getCache().getDevice(getSetupActivity().getSetupDeviceId());
		if (dev != null) {
			FunctionalChannel channel = dev.getFunctionalChannels().get(getSetupActivity().getChannelIndex());
			if (channel instanceof IFeatureReferenceRunningTimes ) {
				rrTimes = (IFeatureReferenceRunningTimes) channel;
			}
		}

		switch (state) {
			case NOT_STARTED:
				nextButton.setEnabled(true);
				break;
			case STARTED:
				/**
				 * Send top/bottom command
				 */
				nextButton.setEnabled(false);
				progressBar.setVisibility(View.VISIBLE);

				// Example: a current top-to-bottom time of 599.9 sends 599.8, and a time of 30.0
				// sends 599.9. A null rrTimes always sends 599.8 for both directions.
				SetTopBottomReferenceRunningTimes topBottom = new SetTopBottomReferenceRunningTimes(getSetupActivity().getSetupDeviceId(), getSetupActivity().getChannelIndex(),
						// The sent value must differ from the current one
						rrTimes != null && rrTimes.getTopToBottomReferenceTime() != 599.9 ? 599.9 : 599.8,
						rrTimes != null && rrTimes.getBottomToTopReferenceTime() != 599.9 ? 599.9 : 599.8);
				service.sendSetTopBottomReferenceRunningTimes(topBottom,
						new ResponseCallback<Void>() {
							@Override
							public void onResponse(Void arg0) {

								// The state is changed before posting so that the next updateState
								// call takes the FINISHED branch.
								state = IntroState.FINISHED;

								new Handler().post(new Runnable() {
									@Override
									public void run() {
										updateState();
									}
								});
							}
						}, new ActivityErrorListener(getActivity()));
				break;
			case FINISHED:
				nextButton.setEnabled(false);
				progressBar.setVisibility(View.GONE);
				// The next action is posted so it runs after this pass of the state machine has
				// returned.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						sendNextAction();
					}
				});
				break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the step after recreation, so a command that was still running is sent again on
		// resume.
		if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_CALL_STATE")) {

			state = (IntroState) savedInstanceState.get("EXTRA_CALL_STATE");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflateLayout(R.layout.fragment_setup_rrt_intro, inflater, container);
		nextButton = (Button) v.findViewById(R.id.button_next);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		descriptionText = (TextView) v.findViewById(R.id.descriptionText);
		return v;
	}

	@Override
	public void onPause() {
		BaseApi service = getSetupActivity().getDataManager();
		if (service != null) {
			// Drops pending top/bottom commands so their callback does not run while the fragment
			// is paused.
			service.cancelRequests(SetTopBottomReferenceRunningTimes.class);
		}
		if (handler != null && stepRunnable != null) {
			handler.removeCallbacks(stepRunnable);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// When NOT_STARTED this only enables the button. When STARTED it resends the command, and
		// when FINISHED it moves on again.
		super.onResume();
		// Always try to update processing state
		updateState();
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

}
