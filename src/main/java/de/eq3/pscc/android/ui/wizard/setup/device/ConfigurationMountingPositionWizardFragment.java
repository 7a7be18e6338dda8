/*
 * Lets the user choose a left or right mounting orientation and sends it to the device without
 * asking for a PIN. Image clicks set selectedOrientation and redraw, and Next calls
 * sendMountingOrientation. That method looks up the channel in the cached device, sends a
 * SetMountingOrientation through the device command service and fires CONTINUE on success. onPause
 * cancels pending SetMountingOrientation requests through the device setup service.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureMountingOrientation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureMountingOrientation.Orientation;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetMountingOrientation;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoClickableImageFragment;

import java.util.Map;

public class ConfigurationMountingPositionWizardFragment extends SetupTwoClickableImageFragment<DeviceSetupView> {

	/**
	 * Starts as LEFT and is never read from the device, so the first drawing always shows LEFT.
	 */
	private Orientation selectedOrientation = Orientation.LEFT;

	private void clearPendingRequest() {
		getSetupHost().getDeviceSetupService().cancelRequests(SetMountingOrientation.class);
	}

	private void onNextClicked(View view) {
		submit();
	}

	private void onLeftClicked(View view) {
		selectLeft();
	}

	private void onRightClicked(View view) {
		selectRight();
	}

	private void onOrientationSaved(Void response) {
		getSetupHost().fireEvent(SetupStep.CONTINUE);
	}

	private void sendMountingOrientation() {
		String deviceId = getSetupHost().getSgtin();
		Device device = getCache().getDevice(deviceId);
		// Channel 0 is used when the device is not cached or when no channel reports the feature
		// as supported.
		int channelIndex = 0;

		// Find channel
		if (device != null) {
			for (FunctionalChannel functionalChannel : device.getFunctionalChannels().values()) {
				// A channel qualifies only if it implements the interface and its
				// supported-features map holds TRUE under the interface's simple name; a missing
				// entry or FALSE fails Boolean.TRUE.equals. Because of the break, the first
				// qualifying channel in the values() iteration order wins.
				if (functionalChannel instanceof IOptionalFeatureMountingOrientation) {
					Map<String, Boolean> supportedOptionalFeatures = ((IOptionalFeature) functionalChannel).getSupportedOptionalFeatures();

					if (Boolean.TRUE.equals(supportedOptionalFeatures.get(IOptionalFeatureMountingOrientation.class.getSimpleName()))) {
						channelIndex = functionalChannel.getIndex();
						break;
					}
				}
			}
		}

		// The request is built per send, so a retry rereads the cache and the current orientation.
		SetMountingOrientation setMountingOrientation = new SetMountingOrientation(
				deviceId, channelIndex, selectedOrientation
		);

		// The success handler only fires CONTINUE; the response is Void and carries nothing.
		ResponseCallback<Void> responseCallback = this::onOrientationSaved;

		// Both error variants register a retry, so a failed send can always be repeated from the
		// retry callback.
		ErrorCallback errorCallback = new ErrorCallback() {
			private void retry() {
				sendMountingOrientation();
			}

			@Override
			public void onErrorResponse(int statusCode) {
				getSetupHost().showNetworkErrorDialog(() -> retry());
			}

			@Override
			public void onErrorResponse(int statusCode, ErrorResponse error) {
				// An error with a body is forwarded to the status-only overload, so it shows the
				// same network dialog and the error body is not used.
				onErrorResponse(statusCode);
			}
		};

		// Unlike the door lock steps, this send takes no PIN and involves no authorization
		// request.
		getSetupHost().getDeviceCommandService().sendSetMountingOrientation(setMountingOrientation, responseCallback, errorCallback);
	}

	private void updateSelection() {
		// RIGHT draws the opposite state; both branches set every image, background, border and
		// subtitle, so only one card looks selected.
		if (selectedOrientation == Orientation.LEFT) {
			imageRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_display_mounting_right));
			imageRight.setBackgroundColor(getResources().getColor(R.color.full_transparent));
			imageLeft.setImageDrawable(getResources().getDrawable(R.drawable.ic_display_mounting_left));
			imageLeft.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));
			backgroundBorderLeft.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
			backgroundBorderRight.setBackground(null);
			instructionTextSubtitle.setText(getResources().getString(R.string.mounting_orientation_1));
		} else {
			imageRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_display_mounting_right));
			imageRight.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));
			imageLeft.setImageDrawable(getResources().getDrawable(R.drawable.ic_display_mounting_left));
			imageLeft.setBackgroundColor(getResources().getColor(R.color.full_transparent));
			backgroundBorderLeft.setBackground(null);
			backgroundBorderRight.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
			instructionTextSubtitle.setText(getResources().getString(R.string.mounting_orientation_2));
		}
	}

	/**
	 * Called by the left image's click handler; the field changes before updateSelection redraws.
	 */
	void selectLeft() {
		selectedOrientation = Orientation.LEFT;

		updateSelection();
	}

	void selectRight() {
		selectedOrientation = Orientation.RIGHT;

		updateSelection();
	}

	void submit() {
		sendMountingOrientation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		instructionText3.setText(R.string.mounting_orientation_description);
		// The label gets a trailing colon and space so that the orientation name set by
		// updateSelection follows it.
		instructionTextSubtitleDescription.setText(getResources().getString(R.string.mounting_orientation) + ": ");

		nextButton.setText(R.string.next);
		nextButton.setOnClickListener(view1 -> onNextClicked(view1));

		imageLeft.setOnClickListener(view1 -> onLeftClicked(view1));
		imageRight.setOnClickListener(view1 -> onRightClicked(view1));

		// Draws the LEFT default once the views exist.
		updateSelection();

		return view;
	}

	@Override
	public void onPause() {
		// Cancels before the base class pauses.
		clearPendingRequest();

		super.onPause();
	}

}
