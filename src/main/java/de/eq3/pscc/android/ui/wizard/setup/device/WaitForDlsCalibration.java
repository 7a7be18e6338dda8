/*
 * Waits up to 60 seconds for the lock state of the device being set up to change. On activation it
 * records a lock state from the cached device and then watches the device through a loader. The
 * first delivery in which any channel reports a non-null lock state that differs from the recorded
 * one cancels the timer and fires CONTINUE. If the timer runs out first it fires ERROR, and an
 * empty load fires EXIT. Deactivation cancels the timer and destroys loader 0.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

public class WaitForDlsCalibration extends CommunicationFragment<DeviceSetupView> {

    private final Handler handler = new Handler();
    private final Runnable timeoutRunnable = this::onCalibrationTimeout;
    /**
     * Baseline for change detection, set only from the cached device at activation. If several
     * channels carry a lock state, the last one iterated wins. It stays null when the device isn't
     * cached.
     */
    IFeatureLockState.LockState lastLockState;

    private void onCalibrationTimeout() {
        getSetupHost().fireEvent(SetupStep.ERROR);
    }

    @Override
    protected void onActivate() {
        // The timer starts before any loading, so the 60000 ms window also covers a slow first
        // load.
        handler.postDelayed(timeoutRunnable, 60000);
        String deviceId = getSetupHost().getSsid();
        Device preloadedDevice = getCache().getDevice(deviceId);
        if (preloadedDevice != null) {
            for (FunctionalChannel functionalChannel : preloadedDevice.getFunctionalChannels().values()) {
                if (functionalChannel instanceof IFeatureLockState) {
                    lastLockState = ((IFeatureLockState) functionalChannel).getLockState();
                }
            }
        }

        LoaderManager.getInstance(this).initLoader(0, null, new DeviceLoader<Device>(getContext(), deviceId) {

            // Calibration is done as soon as the lock state of a channel changes
            private void onChannelLockChanged(Integer i, FunctionalChannel functionalChannel) {
                if (functionalChannel instanceof IFeatureLockState) {
                    IFeatureLockState.LockState lockState = ((IFeatureLockState) functionalChannel).getLockState();
                    // A null state never counts as finished. With a null baseline, any non-null
                    // state counts as a change.
                    if ((lastLockState != lockState) && (lockState != null)) {
                        handler.removeCallbacks(timeoutRunnable);
                        getSetupHost().fireEvent(SetupStep.CONTINUE);
                    }
                }
            }

            @Override
            public void onEmpty(Origin origin) {
                getSetupHost().fireEvent(SetupStep.EXIT);
            }

            @Override
            public void deliver(Device device, Origin origin) {
                // Every delivery checks all channels. The map key arrives as the Integer argument
                // and is ignored.
                device.getFunctionalChannels().forEach(this::onChannelLockChanged);
            }
        });
    }

    @Override
    protected void onDeactivate() {
        handler.removeCallbacks(timeoutRunnable);
        LoaderManager.getInstance(this).destroyLoader(0);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instructionText.setText(R.string.dls_wait_for_calibration_text);
        instructionImage.setImageResource(R.drawable.device_dls_calibration);
    }
}
