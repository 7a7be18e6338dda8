/*
 * Shows the wizard's first screen, which asks the back end whether an update applies to the
 * wizard's device and then moves the wizard on or reports failure. Each time the fragment resumes,
 * it sends the check through the host activity's device API for the host's device id. Success
 * fires CONTINUE on the host's flow after 100 ms. Any error replaces the progress bar with an
 * error text and keeps the screen open. onPause cancels pending IsUpdateApplicable requests, so
 * resuming later sends the check again, and the cancel button fires BACK, which the flow treats as
 * exit.
 */
package de.eq3.pscc.android.ui.devices.update.background_update;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.IsUpdateApplicable;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;

public class CheckDeviceUpdateApplicableFragment extends DeviceUpdateFragment {
	/**
	 * Called when the cancel update check button has been clicked.
	 *
	 * @param view the clicked view
	 */
	private void onCancelUpdateCheckClick(View view) {
		goBack();
	}

	/**
	 * Invoked when entering the fragment. Executes the update check on back end.
	 */
	private void checkUpdateApplicable() {
		final String deviceId = getWizardActivity().getWizardDeviceId();
		final DeviceCommandService deviceCommandService = getWizardActivity().getDeviceApi();
		// With no device id or API, nothing is sent, and the progress bar stays visible with no
		// message.
		if (deviceId == null || deviceId.isEmpty() || deviceCommandService == null) {
			return;
		}
				deviceCommandService.sendIsUpdateApplicable(new IsUpdateApplicable(deviceId),
						new ResponseCallback<Void>() {
							@Override
							public void onResponse(Void aVoid) {
								// The no-argument Handler posts to the looper of the thread
								// delivering the response.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										getWizardActivity().goToStep(UpdateStep.CONTINUE);
									}
								}, 100);
							}
						},
						new ErrorCallback() {
							@Override
							public void onErrorResponse(int statusCode) {
								showUpdateNotPossible();
								RestErrorHandler.handleHttpError(getWizardActivity(), statusCode);
							}

							@Override
							public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
								// Both branches show the same message. Only errors other than
								// UPDATE_NOT_APPLICABLE are also passed to the shared error
								// handler.
								if (errorResponse != null && ErrorCode.UPDATE_NOT_APPLICABLE.equals(errorResponse.getErrorCode())) {
									showUpdateNotPossible();
								} else {
									showUpdateNotPossible();
									RestErrorHandler.handleError(getWizardActivity(), statusCode, errorResponse);
								}
							}
						});
	}

	/**
	 * Shows message indicating that update is not possible.
	 */
	private void showUpdateNotPossible() {
		View view = getView();
		// getView is null once the view is destroyed, and the error text is then dropped.
		if (view != null) {
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.checkupdateapplicable_progress);
			if (progressBar != null) {
				progressBar.setVisibility(View.INVISIBLE);
			}
			TextView contentText = (TextView) view.findViewById(R.id.checkupdateapplicable_contentText);
			if (contentText != null) {
				contentText.setText(R.string.device_update_wizard_content_update_not_possible);
				contentText.setTextColor(getResources().getColor(R.color.error));
			}
		}
	}

	/**
	 * Goes back and leaves the wizard.
	 */
	public void goBack() {
		goTo(UpdateStep.BACK);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateLayout(R.layout.fragment_deviceupdate_checkupdateapplicable, inflater, container);
		view.findViewById(R.id.checkupdateapplicable_cancel).setOnClickListener(view1 -> onCancelUpdateCheckClick(view1));
		return view;
	}

	@Override
	public void onPause() {
		BaseApi api = getWizardActivity().getDeviceApi();
		if (api != null) {
			// This is paired with onResume, which sends a fresh check after each pause.
			api.cancelRequests(IsUpdateApplicable.class);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		checkUpdateApplicable();
	}

}
