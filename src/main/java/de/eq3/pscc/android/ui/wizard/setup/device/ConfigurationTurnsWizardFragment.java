/*
 * Setup step in which the user picks a number of turns from 1 to 3 on a child picker-wheel
 * fragment, then sends it behind a PIN. onStart finds the child picker, sets its range and
 * starting value, and shows it; onPause stores the picked value and cancels pending turns and
 * profile requests. The Next button calls goBack, which restarts the flow through
 * NavigationHelper, and submitTurns is only called from onFlowComplete. On success, a door lock
 * drive loads the profile of its lock profile group and stores it on the host before CONTINUE; a
 * door lock sensor goes to CALIBRATION and any other device to DONE.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockTurns;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.LockProfileGroup;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.data.model.profile.access.LockProfile;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.DLDTurnsPickerWheelFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowHost;
import de.eq3.pscc.android.ui.boilerplate.base.NavigationHelper;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

public class ConfigurationTurnsWizardFragment extends SetupFragment<DeviceSetupView> implements FlowHost {
	protected Button nextButton;
	TextView unitSubtitleDescription;
	LinearLayout instructionLayout;
	TextView instructionText4;


	/**
	 * Looked up in onStart and null when the child fragment manager has no fragment under that id;
	 * submitTurns calls getValue on it, so it must be set by then.
	 */
	private DLDTurnsPickerWheelFragment pickerWheelFragment;

	/**
	 * Starting value for the picker within the range 1 to 3: 2 at first, then the value picked
	 * before the step was last paused, so a start after leaving the app keeps the choice.
	 */
	private int maxTurns = 2;

	private void clearPendingRequest() {
		getSetupHost().getDeviceCommandService().cancelRequests(SetDoorLockTurns.class);
		// Cancels both requests this step can start: the turns command and the profile load that
		// follows a drive's successful save.
		getSetupHost().getProfileService().cancelRequests(GetGroupProfileRequest.class);
	}

	private void loadLockProfile() {
		String groupId = "";
		Device device = getCache().getDevice(getSetupHost().getSgtin());
		// Scans every group id of the cached device, which must be present; the loop has no break,
		// so if several groups are LockProfileGroup the last one in iteration order is used.
		for (String groupIds : device.getGroups()) {
			if (getCache().getGroup(groupIds) instanceof LockProfileGroup) {
				groupId = groupIds;
			}
		}
		GetGroupProfileRequest rq = new GetGroupProfileRequest(groupId);

		ErrorCallback errorCallback = new ErrorCallback() {
			private void retry() {
				loadLockProfile();
			}

			@Override
			public void onErrorResponse(int statusCode) {
				getSetupHost().showNetworkErrorDialog(() -> retry());
			}

			@Override
			public void onErrorResponse(int statusCode, ErrorResponse error) {
				// An error with a body goes to the PIN error handler without a retry; a
				// status-only error reruns loadLockProfile, including the group lookup and a new
				// authorization.
				RestErrorHandler.handlePinError(getHostActivity(), statusCode, error);
			}
		};

		// Loading the profile needs its own authorization, separate from the one used to send the
		// turns.
		AccessAuthorizationHelper.requestAuthorization(getHostActivity(), pin -> {
			sendProfileRequest(rq, errorCallback, pin);
		});
	}

	private void sendProfileRequest(GetGroupProfileRequest rq, ErrorCallback errorCallback, String pin) {
		getSetupHost().getProfileService().getProfilePinProtected(pin, rq,
				response -> onProfileLoaded(response), errorCallback);
	}

	private void onTurnsSaved(Void response) {
		// The host's device type decides what follows the save; the drive check comes first, so
		// only drives load a profile.
		if (DeviceUtil.isDoorLockDrive(getSetupHost().getDeviceType())) {
			loadLockProfile();
		} else if (DeviceUtil.isDoorLockSensor(getSetupHost().getDeviceType())) {
			getSetupHost().fireEvent(SetupStep.CALIBRATION);
		} else {
			getSetupHost().fireEvent(SetupStep.DONE);
		}
	}

	private void onProfileLoaded(AbstractProfile response) {
		// The response is cast to LockProfile, so the profile returned for this group must be of
		// that type.
		LockProfile lockProfile = (LockProfile) response;
		// The profile is stored on the host before CONTINUE fires.
		getSetupHost().setLockProfile(lockProfile);
		getSetupHost().fireEvent(SetupStep.CONTINUE);
	}

	private void onNextClicked(View view) {
		// Next does not submit directly; it restarts the flow, and the turns are sent only from
		// onFlowComplete.
		goBack();
	}

	private void setInstructionOffset(int offset) {
		// Negates the bounce offset, so a bounce of 40 pixels sets translationY to -40 and lifts
		// the instruction block by the same amount.
		instructionLayout.setTranslationY(-offset);
	}

	private void sendTurns(SetDoorLockTurns setDoorLockTurns, ErrorCallback errorCallback,
	                       String pin) {
		getSetupHost().getDeviceCommandService().sendSetDoorLockTurns(
				pin,
				setDoorLockTurns,
				response -> onTurnsSaved(response),
				errorCallback);
	}

	private void submitTurns() {
		String deviceId = getSetupHost().getSgtin();
		int channelIndex = getSetupHost().getChannelIndex();

		// The picker's value is read when the request is built; a retry reruns submitTurns and
		// reads the picker again.
		SetDoorLockTurns setDoorLockTurns = new SetDoorLockTurns(
				deviceId,
				channelIndex,
				pickerWheelFragment.getValue());

		ErrorCallback errorCallback = new ErrorCallback() {
			private void retry() {
				submitTurns();
			}

			@Override
			public void onErrorResponse(int statusCode) {
				getSetupHost().showNetworkErrorDialog(() -> retry());
			}

			@Override
			public void onErrorResponse(int statusCode, ErrorResponse error) {
				RestErrorHandler.handlePinError(getHostActivity(), statusCode, error);
			}
		};

		// The send only happens inside the authorization callback, with the PIN that callback
		// receives.
		AccessAuthorizationHelper.requestAuthorization(getHostActivity(), pin -> {
			sendTurns(setDoorLockTurns, errorCallback, pin);
		});
	}

	private void showChildFragment(Fragment f) {
		// Makes the child picker fragment visible through a child transaction committed right
		// away.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.show(f);
		transaction.commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base view is not returned; this step inflates its own turns layout and binds its
		// fields from it.
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflateLayout(R.layout.fragment_setup_dld_turns_picker_wheel_step, inflater, container);
		NumberPicker daysPicker = view.findViewById(R.id.dld_turns_picker_wheel);
		instructionText4 = view.findViewById(R.id.instructionText);
		instructionLayout = view.findViewById(R.id.instructionLayout);
		TextView unitSubtitle = view.findViewById(R.id.dld_turns_picker_unit_subtitle);
		unitSubtitleDescription = view.findViewById(R.id.dld_turns_picker_unit_subtitle_description);
		nextButton = view.findViewById(R.id.nextButton);

		nextButton.setText(R.string.next);
		nextButton.setOnClickListener(view1 -> onNextClicked(view1));

		instructionText4.setText(R.string.dld_wizard_turns);
		// The label gets a trailing colon and space, matching the other setup steps.
		unitSubtitleDescription.setText(String.format("%s: ", getResources().getString(R.string.dld_settings_turns)));


		return view;
	}

	@Override
	public void onPause() {
		clearPendingRequest();
		if (pickerWheelFragment != null) {
			// Keeps the picked value so that the next onStart hands it back to the picker.
			maxTurns = pickerWheelFragment.getValue();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onStart() {
		super.onStart();
		// Looked up on every start, so the range and value are reapplied each time; for example,
		// picking 3, pausing and starting again calls setValue(3).
		pickerWheelFragment = (DLDTurnsPickerWheelFragment) getChildFragmentManager().findFragmentById(R.id.picker_wheel_fragment);
		if (null == pickerWheelFragment) {
			return;
		}

		// The range is set before the value and setupPicker runs after all three, so a stored
		// value of 1, 2 or 3 falls inside the range.
		pickerWheelFragment.setMinValue(1);
		pickerWheelFragment.setMaxValue(3);
		pickerWheelFragment.setValue(maxTurns);
		pickerWheelFragment.setupPicker();
		showChildFragment(pickerWheelFragment);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each bounce offset from the base layout moves the instruction block through
		// setInstructionOffset.
		bouncyLayout.setOnBounceChangeListener(offset -> setInstructionOffset(offset));
	}

	public void goBack() {
		restartFlow(getHostActivity());
	}

	@Override
	public void onFlowComplete() {
		// Completing the flow is the path that sends the turns to the device.
		submitTurns();
	}

	@Override
	public boolean isFlowActive() {
		// The flow counts as active whenever NavigationHelper reports that this fragment can
		// navigate.
		return NavigationHelper.canNavigate(this);
	}

	@Override
	public void navigateTo(BaseHomeActivity currentActivity, int step) {
		NavigationHelper.navigateToStep(this, currentActivity, step);
	}

	@Override
	public void launchIntent() {}

	@Override
	public void restartFlow(BaseHomeActivity currentActivity) {
		// Restarting sends the host activity to the first step through NavigationHelper.
		NavigationHelper.navigateToFirst(this, currentActivity);
	}

}
