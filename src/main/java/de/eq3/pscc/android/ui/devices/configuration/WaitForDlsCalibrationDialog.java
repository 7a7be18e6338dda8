/*
 * Shows a calibration image, title and text with a timeout, and closes early when the device
 * reports a changed lock state. onCreate reads the device id from the saved state or the
 * arguments, records the lock state cached for the device, and starts a DeviceLoader. Each
 * delivery from that loader compares the lock state of every channel that has one with the
 * recorded value. On timeout, a generic banner with the calibration title and text is added if the
 * host is a BaseHomeActivity. The loader is destroyed in onDestroyView under the same id it was
 * started with.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.toast.AlertAction;
import de.eq3.pscc.android.boilerplate.toast.ToastFactory;
import de.eq3.pscc.android.boilerplate.toast.ToastMessage;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.ImageWithTimeoutDialogFragment;

public class WaitForDlsCalibrationDialog extends ImageWithTimeoutDialogFragment {

	private String deviceId;
	private DeviceLoader<Device> deviceLoader;
	/**
	 * Lock state read from the cache in onCreate; it stays null when the device or a lock-state
	 * channel is missing. If several channels carry a lock state, the last one iterated wins.
	 */
	IFeatureLockState.LockState lockState;

	public WaitForDlsCalibrationDialog() {
		// Passes the image, title and text resources to the base, with 60_000 as the timeout
		// value.
		super(R.drawable.device_dls_calibration, R.string.dls_wait_for_calibration_title, R.string.dls_wait_for_calibration_text, 60_000);
	}

	public static WaitForDlsCalibrationDialog newInstance(String deviceId) {
		WaitForDlsCalibrationDialog dialog = new WaitForDlsCalibrationDialog();
		Bundle args = new Bundle();
		// The id is stored in the arguments under EXTRA_DEVICE_ID so that onCreate can read it
		// back.
		args.putString("EXTRA_DEVICE_ID", deviceId);
		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setListener(new TimeoutListener() {
			@Override
			public void onTimeout() {
				String title = getString(R.string.dls_wait_for_calibration_title);
				final String text = getString(R.string.dls_wait_for_calibration_text);
				// The title is used both as the toast title and as the action title, while the
				// text appears only in the action.
				ToastMessage message = ToastFactory.genericToast(title, new AlertAction(title, text));

				if(getActivity() instanceof BaseHomeActivity) {
					((BaseHomeActivity)getActivity()).addBanner(message);
				}
			}

			@Override
			public void onCancel() {
			}
		});

		// When the saved state holds no device id, it comes from the arguments set in newInstance.
		if(savedInstanceState == null || !savedInstanceState.containsKey("EXTRA_DEVICE_ID")) {
			savedInstanceState = getArguments();
		}
		deviceId = savedInstanceState.getString("EXTRA_DEVICE_ID");

		// The device is read synchronously from the cache so the starting lock state is known
		// before the loader delivers. If this lookup finds nothing, lockState stays null, and the
		// first non-null lock state delivered cancels the dialog.
		Device device = super.getCache().getDevice(deviceId);
		if(device != null) {
			for(FunctionalChannel channel: device.getFunctionalChannels().values()) {
				if(channel instanceof IFeatureLockState) {
					lockState = ((IFeatureLockState)channel).getLockState();
				}
			}
		}

		// watch the device for lock state changes
		deviceLoader = new DeviceLoader<Device>(getContext(), deviceId) {
			/**
			 * Cancels the dialog once a channel reports a lock state different from the initial one.
			 */
			private void onChannelUpdated(Integer index, FunctionalChannel channel) {
				if(channel instanceof IFeatureLockState) {
					IFeatureLockState.LockState newLockState = ((IFeatureLockState)channel).getLockState();
					// Null states are ignored. Because lockState is never updated here, every
					// later delivery that differs from it calls handleCancel again.
					if(lockState != newLockState && newLockState != null) {
						handleCancel();
					}
				}
			}

			@Override
			protected void deliver(Device element, Origin origin) {

				// Every channel of each delivered device is passed through the check, not only the
				// channels that changed.
				element.getFunctionalChannels().forEach((index, channel) -> {
					onChannelUpdated(index, channel);
				});
			}
		};
		// The same loader id is passed to destroyLoader in onDestroyView, so the two values must
		// match.
		LoaderManager.getInstance(this).initLoader(2006, null, deviceLoader);
	}

	@Override
	public void onDestroyView() {
		LoaderManager.getInstance(this).destroyLoader(2006);
		super.onDestroyView();
	}
}
