package de.eq3.pscc.android.ui.devices.update.background_update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.AuthorizeUpdate;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;

public class StartDeviceUpdateFragment extends DeviceUpdateFragment {

	/* Device information to show */
	ImageView imageView;

	Button performButton;

	TextView hintText;

	TextView askPerformText;

	/**
	 * Sends device command for authorizing the device update
	 */
	private void authorizeUpdate() {
		final String deviceId = getWizardActivity().getWizardDeviceId();
		final DeviceCommandService deviceCommandService = getWizardActivity().getDeviceApi();
		// Without a device id or service, no authorization is sent.
		if (deviceId == null || deviceCommandService == null || deviceId.isEmpty()) {
			return;
		}

		final Device device = getCache().getDevice(deviceId);
		if (device == null) {
			return;
		}
		final ErrorCallback onErrorResponse = new ErrorCallback() {
			@Override
			public void onErrorResponse(int statusCode) {
				RestErrorHandler.handleHttpError(getWizardActivity(), statusCode);
			}

			@Override
			public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
				// An error with a null body is not handled any further.
				if (errorResponse != null) {
					// Keeps the screen open but marks the update as impossible. The perform button
					// is made unclickable and greyed out.
					if (ErrorCode.UPDATE_NOT_APPLICABLE.equals(errorResponse.getErrorCode())) {
						askPerformText.setVisibility(View.INVISIBLE);
						hintText.setTextColor(getResources().getColor(R.color.error));
						hintText.setText(R.string.device_update_wizard_content_update_not_possible);
						performButton.setClickable(false);
						performButton.setTextColor(getResources().getColor(R.color.secondary));
					} else {
						// Other coded errors go to PIN error handling.
						RestErrorHandler.handlePinError(getHostActivity(), statusCode, errorResponse);
					}
				}
			}
		};
		ResponseCallback<Void> onOkResponse = v ->  onUpdateAuthorized(device, v);
		final AuthorizeUpdate authorizeUpdate = new AuthorizeUpdate(deviceId);
		// Key-operated devices first ask the user for authorization. The command is sent only from
		// the callback, with the obtained PIN.
		if (device.getType().isKeyOperated()) {
			AccessAuthorizationHelper.requestAuthorization(getHostActivity(),
					pin -> deviceCommandService.sendAuthorizeUpdatePinProtected(pin, authorizeUpdate, onOkResponse,
							onErrorResponse)
			);
		} else {
			deviceCommandService.sendAuthorizeUpdate(authorizeUpdate, onOkResponse, onErrorResponse);
		}
	}

	/**
	 * Called when the update has been authorized.
	 * With request of wizard flow, next steps will be either device hints or direct ending the wizard
	 *
	 * @param device the device of target
	 * @param v      the response
	 */
	private void onUpdateAuthorized(Device device, Void v) {
		// A device that is permanently reachable and is not a smoke detector needs no hints
		// screen. FINISH exits the wizard, while CONTINUE shows DEVICE_SPECIFIC_HINTS.
		if (device.isPermanentlyReachable()
				&& device.getType() != DeviceType.SMOKE_DETECTOR) {
			goTo(UpdateStep.FINISH);
		} else {
			goTo(UpdateStep.CONTINUE);
		}
	}

	/**
	 * Invoked when pressing the perform update button
	 *
	 * @param view the clicked view object
	 */
	private void onPerformClick(View view) {
		performUpdate();
	}

	/**
	 * Invoked when pressing the  cancel button
	 *
	 * @param view the clicked view object
	 */
	private void onCancelStartClick(View view) {
		goBack();
	}

	/**
	 * Goes back and leaves the wizard.
	 */
	public void goBack() {
		goTo(UpdateStep.BACK);
	}

	/**
	 * Starts the update authorization.
	 */
	public void performUpdate() {
		authorizeUpdate();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateLayout(R.layout.fragment_deviceupdate_startdeviceupdate, inflater, container);
		imageView = (ImageView) view.findViewById(R.id.startdeviceupdate_imageview);
		performButton = (Button) view.findViewById(R.id.startdeviceupdate_button_perform);
		hintText = (TextView) view.findViewById(R.id.startdeviceupdate_text_hint);
		askPerformText = (TextView) view.findViewById(R.id.startdeviceupdate_askperform);
		performButton.setOnClickListener(view1 -> onPerformClick(view1));
		view.findViewById(R.id.startdeviceupdate_button_cancel).setOnClickListener(view1 -> onCancelStartClick(view1));
		final String deviceId = getWizardActivity().getWizardDeviceId();
		// If the device is not in the cache, the image keeps what the layout defines.
		Device device = getCache().getDevice(deviceId);
		if (device == null) {
			return view;
		}
		final int imageResId = DeviceUtil
				.getDeviceImageId(device.getType(), device.getId());
		imageView.setImageResource(imageResId);
		return view;
	}

	@Override
	public void onStop() {
		// Runs on stop rather than pause, before the base class stop.
		BaseApi api = getWizardActivity().getDeviceApi();
		if (api != null) {
			api.cancelRequests(AuthorizeUpdate.class);
		}
		super.onStop();
	}

}
