package de.eq3.pscc.android.ui.devices.update.background_update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.IsUpdateApplicable;
import de.eq3.pscc.android.helper.StateMachine;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

/**
 * Activity, hosting the device update wizard which enables background device update.
 */
public class DeviceUpdateWizardActivity extends BaseHomeActivity {
	/** Argument: Device Id */
	private static final String EXTRA_DEVICEID = "EXTRA_DEVICEID";
	/** Device id of update target device. */
	private String deviceId;
	/** Device API to communicate with device */
	private DeviceCommandService deviceApi;
	/** Stepping controller of for update wizard */
	private WizardFlow flowController;


	/**
	 * Creates an intent to start the device update wizard
	 *
	 * @param context  the context to use
	 * @param deviceId target device id
	 * @return the intent to be sent
	 */
	public static Intent createIntent(Context context, String deviceId) {
		// Without this extra, deviceId is null, and the fragments skip their requests.
		Intent i = new Intent(context, DeviceUpdateWizardActivity.class);
		i.putExtra(EXTRA_DEVICEID, deviceId);
		return i;
	}

	/**
	 * Shows the given fragment
	 *
	 * @param fragment the fragment with specific step UI
	 */
	private void showFragment(DeviceUpdateFragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.deviceUpdateActivityFragmentContainer, fragment);
		transaction.commit();
	}

	/**
	 * @return device command service to communicate with device
	 */
	DeviceCommandService getDeviceApi() {
		return this.deviceApi;
	}

	/**
	 * Goes to given step.
	 *
	 * @param step the step
	 */
	public void goToStep(UpdateStep step) {
		// Null only before onCreate. A step fired then is dropped.
		if (flowController != null) {
			flowController.fire(step);
		}
	}

	/**
	 * @return device id of target device
	 */
	String getWizardDeviceId() {
		return this.deviceId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_update_wizard);
		// deviceId and deviceApi are set before start(), so the first screen's fragment can read
		// them.
		deviceId = getIntent().getStringExtra(EXTRA_DEVICEID);
		deviceApi = new DeviceSettingsService(getSession(), getCache(), getApp().getRequestQueue());
		flowController = new WizardFlow(new StateMachine.Listener<WizardScreen, UpdateStep>() {
			@Override
			public void onTransition(WizardScreen newState, UpdateStep input) {
				DeviceUpdateFragment fragment = newState.createFragment();
				// createFragment returns null when instantiation fails. The screen change is then
				// skipped.
				if (fragment != null) {
					showFragment(fragment);
				}
			}

			@Override
			public void onExit() {
				// Any exit step (BACK, or FINISH or CONTINUE where WizardFlow marks them as exits)
				// closes the activity.
				finish();
			}
		});
		flowController.start();
	}

	@Override
	protected void onPause() {
		// Runs after the base class pause, unlike the fragments' hooks, which run before it.
		super.onPause();
		BaseApi api = deviceApi;
		if (api != null) {
			api.cancelRequests(IsUpdateApplicable.class);
		}
	}

}
