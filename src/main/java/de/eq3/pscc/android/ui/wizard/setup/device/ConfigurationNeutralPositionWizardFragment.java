/*
 * Lets the user choose a vertical or horizontal neutral position for a door lock and sends it to
 * the device behind a PIN. The left image stands for vertical and the right image for horizontal;
 * clicks set selectedPosition and redraw. submit builds a SetDoorLockNeutralPosition for the
 * host's device and channel, requests authorization, and sends it through the command service from
 * inside the PIN callback; success fires CONTINUE. updateBackStep chooses between BACK_SKIP and
 * BACK based on the cached device's door handle feature, and onPause cancels pending requests
 * through the device setup service.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockNeutralPosition;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoClickableImageFragment;

public class ConfigurationNeutralPositionWizardFragment extends SetupTwoClickableImageFragment<DeviceSetupView> {

	/**
	 * Starts as VERTICAL and is not read from the device, so the first drawing shows VERTICAL.
	 */
	private DoorLockNeutralPosition selectedPosition = DoorLockNeutralPosition.VERTICAL;

	private void clearPendingRequest() {
		getSetupHost().getDeviceSetupService().cancelRequests(SetDoorLockNeutralPosition.class);
	}

	private void onPositionSaved(Void response) {
		getSetupHost().fireEvent(SetupStep.CONTINUE);
	}

	private void onNextClicked(View view) {
		submit();
	}

	private void onRightClicked(View view) {
		selectHorizontal();
	}

	private void onLeftClicked(View view) {
		selectVertical();
	}

	private void sendNeutralPosition(SetDoorLockNeutralPosition setDoorLockNeutralPosition, ErrorCallback errorCallback,
	                                 String pin) {
		// The success lambda is created here rather than passed in, so every successful send fires
		// CONTINUE through onPositionSaved.
		getSetupHost().getDeviceCommandService().sendSetDoorLockNeutralPosition(pin, setDoorLockNeutralPosition,
				response -> onPositionSaved(response), errorCallback);
	}

	private boolean hasDoorHandleFeature(Device d) {
		return d.hasConfigurationFeature(IFeatureDoorHandleType.class);
	}

	private void submitPosition() {
		String deviceId = getSetupHost().getSgtin();
		int channelIndex = getSetupHost().getChannelIndex();

		// Built before authorization with the position selected at submit time; a retry reruns
		// submitPosition, which reads the current selection again.
		SetDoorLockNeutralPosition setDoorLockNeutralPosition = new SetDoorLockNeutralPosition(
				deviceId, channelIndex, selectedPosition
		);

		ErrorCallback errorCallback = new ErrorCallback() {
			private void retry() {
				submitPosition();
			}

			@Override
			public void onErrorResponse(int statusCode) {
				// A status-only failure offers a retry that reruns the whole of submitPosition,
				// including a fresh authorization request.
				getSetupHost().showNetworkErrorDialog(() -> retry());
			}

			@Override
			public void onErrorResponse(int statusCode, ErrorResponse error) {
				// An error with a body goes to the PIN error handler and is not retried.
				RestErrorHandler.handlePinError(getHostActivity(), statusCode, error);
			}
		};

		// The request is only sent from inside the authorization callback, with the PIN that
		// callback receives.
		AccessAuthorizationHelper.requestAuthorization(getHostActivity(), pin -> {
			sendNeutralPosition(setDoorLockNeutralPosition, errorCallback, pin);
		});
	}

	private void updateSelection() {
		// HORIZONTAL draws the right-hand state; both branches set every image, background, border
		// and subtitle so that one card looks selected.
		if (selectedPosition == DoorLockNeutralPosition.VERTICAL) {
			imageRight.setImageDrawable(getResources().getDrawable(R.drawable.configuration_neutral_position_horizontal));
			imageRight.setBackgroundColor(getResources().getColor(R.color.full_transparent));
			imageLeft.setImageDrawable(getResources().getDrawable(R.drawable.configuration_neutral_position_vertical));
			imageLeft.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));
			backgroundBorderLeft.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
			backgroundBorderRight.setBackground(null);
			instructionTextSubtitle.setText(getResources().getString(R.string.vertical));
		} else {
			imageRight.setImageDrawable(getResources().getDrawable(R.drawable.configuration_neutral_position_horizontal));
			imageRight.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));
			imageLeft.setImageDrawable(getResources().getDrawable(R.drawable.configuration_neutral_position_vertical));
			imageLeft.setBackgroundColor(getResources().getColor(R.color.full_transparent));
			backgroundBorderLeft.setBackground(null);
			backgroundBorderRight.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
			instructionTextSubtitle.setText(getResources().getString(R.string.horizontal));
		}
	}

	// Steps back, skipping one more step when the device has no door handle feature
	public void updateBackStep() {
		// The device must be in the cache, because hasDoorHandleFeature calls a method on it.
		if (!hasDoorHandleFeature(getCache().getDevice(getSetupHost().getSgtin())))
			getSetupHost().fireEvent(SetupStep.BACK_SKIP);
		else
			getSetupHost().fireEvent(SetupStep.BACK);
	}

	/**
	 * Called by the left image's click handler; the left image shows the vertical position.
	 */
	void selectVertical() {
		selectedPosition = DoorLockNeutralPosition.VERTICAL;

		updateSelection();
	}

	void selectHorizontal() {
		selectedPosition = DoorLockNeutralPosition.HORIZONTAL;

		updateSelection();
	}

	void submit() {
		submitPosition();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		instructionText3.setText(R.string.dld_wizard_neutral_position);
		// The label gets a trailing colon and space so that the position name set by
		// updateSelection reads as its value.
		instructionTextSubtitleDescription.setText(String.format("%s: ", getResources().getString(R.string.dld_settings_neutral_position)));

		nextButton.setText(R.string.next);
		nextButton.setOnClickListener(view1 -> onNextClicked(view1));

		imageRight.setOnClickListener(view1 -> onRightClicked(view1));
		imageLeft.setOnClickListener(view1 -> onLeftClicked(view1));

		// Draws the VERTICAL default once the views are bound.
		updateSelection();

		return view;
	}

	@Override
	public void onPause() {
		clearPendingRequest();

		super.onPause();
	}

}
