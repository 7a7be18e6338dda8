/*
 * Lets the user pick the door lock direction during device setup, shows the choice on two images,
 * and sends it to the device behind a PIN. onCreateView wires the clicks, reads the current
 * direction from the cached device and draws the selection. selectLeft and selectRight change the
 * shared direction field and redraw. submit builds a SetDoorLockDirection for the host's device
 * and channel and sends it once authorization supplies a PIN. On success the wizard fires
 * CONTINUE, or SKIP when the cached device has no door handle type feature, and onPause cancels
 * pending direction requests.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection.DoorLockDirection;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockDirection;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoClickableImageFragment;

import java.util.List;

public class ConfigurationLockDirectionWizardFragment extends SetupTwoClickableImageFragment<DeviceSetupView> {

	/**
	 * The current choice, read both by updateSelection and by submitDirection when it builds the
	 * request; it stays LEFT until loadCurrentDirection or a click replaces it.
	 */
	private DoorLockDirection direction = DoorLockDirection.LEFT;

	private void clearPendingRequest() {
		// Cancels by request class, so every pending SetDoorLockDirection held by the command
		// service is dropped when the step pauses.
		getSetupHost().getDeviceCommandService().cancelRequests(SetDoorLockDirection.class);
	}

	private void proceedToNextStep() {
		SetupStep setupStep = SetupStep.CONTINUE;

		// hasDoorHandleFeature calls a method on the cached device, so the device must be in the
		// cache here; a device without the door handle type feature makes the wizard fire SKIP
		// instead of CONTINUE.
		if (!hasDoorHandleFeature(getCache().getDevice(getSetupHost().getSgtin())))
			setupStep = SetupStep.SKIP;

		getSetupHost().fireEvent(setupStep);
	}

	/**
	 * Leaves the current choice as it is when the device is not in the cache or not exactly one
	 * channel carries the lock direction feature.
	 */
	private void loadCurrentDirection() {
		Device device = getCache().getDevice(getSetupHost().getSgtin());
		if (device == null) return;

		List lockDirectionFeature = device.getFunctionalChannelByConfigurationFeature(
				IFeatureDoorLockDirection.class);

		if (lockDirectionFeature.size() != 1)
			return;

		// The raw list entry is cast to the feature interface, and its stored direction replaces
		// the default before the first drawing.
		direction = ((IFeatureDoorLockDirection) lockDirectionFeature.get(0)).getDoorLockDirection();
	}

	private void onNextClicked(View view) {
		submit();
	}

	private void onRightClicked(View view) {
		selectRight();
	}

	private void onLeftClicked(View view) {
		selectLeft();
	}

	private void onDirectionSaved(Void response) {
		proceedToNextStep();
	}

	private void sendDoorLockDirection(SetDoorLockDirection setDoorLockDirection, ResponseCallback<Void> responseCallback,
	                                   ErrorCallback errorCallback, String pin) {
		// pin is the PIN that AccessAuthorizationHelper hands to the callback in
		// submitDirection.
		getSetupHost().getDeviceCommandService().sendSetDoorLockDirection(pin, setDoorLockDirection, responseCallback, errorCallback);
	}

	private boolean hasDoorHandleFeature(Device d) {
		// True only when the device reports IFeatureDoorHandleType among its configuration
		// features.
		return d.hasConfigurationFeature(IFeatureDoorHandleType.class);
	}

	private void submitDirection() {
		String deviceId = getSetupHost().getSgtin();
		int channelIndex = getSetupHost().getChannelIndex();

		// The request is built once, before authorization, so it carries the direction chosen at
		// submit time; a retry reruns submitDirection and so picks up whatever direction is
		// selected by then.
		SetDoorLockDirection setDoorLockDirection = new SetDoorLockDirection(
				deviceId, channelIndex, direction
		);

		ResponseCallback<Void> responseCallback = response -> onDirectionSaved(response);

		// A status-only error registers a retry callback that reruns submitDirection,
		// including a new authorization. An error with a body goes to the PIN error handler and is
		// not retried.
		ErrorCallback errorCallback = new ErrorCallback() {
			private void retry() {
				submitDirection();
			}

			@Override
			public void onErrorResponse(int statusCode) {
				// The dialog's retry goes through the anonymous class's retry method, which calls
				// back into the enclosing submitDirection.
				getSetupHost().showNetworkErrorDialog(() -> retry());
			}

			@Override
			public void onErrorResponse(int statusCode, ErrorResponse error) {
				RestErrorHandler.handlePinError(getHostActivity(), statusCode, error);
			}
		};

		// The request is sent only from inside the authorization callback. Each retry asks for a
		// new PIN.
		AccessAuthorizationHelper.requestAuthorization(getHostActivity(), pin -> {
			sendDoorLockDirection(setDoorLockDirection, responseCallback, errorCallback, pin);
		});
	}

	private void updateSelection() {
		// Any value other than LEFT draws the right-hand state; each branch sets both images, both
		// backgrounds, both borders and the subtitle, so exactly one card looks selected.
		if (direction == DoorLockDirection.LEFT) {
			imageRight.setImageDrawable(getResources().getDrawable(R.drawable.configuration_lock_direction_right));
			imageRight.setBackgroundColor(getResources().getColor(R.color.full_transparent));
			imageLeft.setImageDrawable(getResources().getDrawable(R.drawable.configuration_lock_direction_left));
			imageLeft.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));
			backgroundBorderLeft.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
			backgroundBorderRight.setBackground(null);
			instructionTextSubtitle.setText(getResources().getString(R.string.left));
		} else {
			imageRight.setImageDrawable(getResources().getDrawable(R.drawable.configuration_lock_direction_right));
			imageRight.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));
			imageLeft.setImageDrawable(getResources().getDrawable(R.drawable.configuration_lock_direction_left));
			imageLeft.setBackgroundColor(getResources().getColor(R.color.full_transparent));
			backgroundBorderLeft.setBackground(null);
			backgroundBorderRight.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
			instructionTextSubtitle.setText(getResources().getString(R.string.right));
		}
	}

	/**
	 * Called by the left image's click handler; the field changes first so that updateSelection
	 * draws the new value.
	 */
	void selectLeft() {
		this.direction = DoorLockDirection.LEFT;

		updateSelection();
	}

	void selectRight() {
		this.direction = DoorLockDirection.RIGHT;

		updateSelection();
	}

	void submit() {
		submitDirection();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The image, border, text and button fields used below are only used after the base view
		// has been created.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		String deviceType = getSetupHost().getDeviceTypeName();

		instructionText3.setText(getString(R.string.dld_wizard_lock_direction, deviceType));
		// The label gets a trailing colon and space, so the subtitle set by updateSelection reads
		// as its value.
		instructionTextSubtitleDescription.setText(String.format("%s: ", getResources().getString(R.string.dld_settings_lock_direction)));

		nextButton.setText(R.string.next);
		nextButton.setOnClickListener(view1 -> onNextClicked(view1));

		imageRight.setOnClickListener(view1 -> onRightClicked(view1));
		imageLeft.setOnClickListener(view1 -> onLeftClicked(view1));

		// Runs before updateSelection so that the first drawing shows the device's stored
		// direction rather than the LEFT default.
		loadCurrentDirection();
		updateSelection();

		return view;
	}

	@Override
	public void onPause() {
		// Pending requests are cancelled before the base class pauses.
		clearPendingRequest();

		super.onPause();
	}

}
