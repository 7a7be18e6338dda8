/*
 * Puts the home into inclusion mode for the device being set up and waits for that device to
 * appear. A successful start request arms a 15 second timeout and starts a loader on the device.
 * Once a delivered device is also found in the host's cache, navigation is posted to the view and
 * the step deactivates. Failures show a retry dialog that resends the start request. The handler
 * and timeout runnable are created in onViewCreated, so that must run before the start request
 * answers or onDeactivate runs.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.loader.app.LoaderManager;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.StartInclusionModeForDevice;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

public class WaitForInclusionFragment extends CommunicationFragment<DeviceSetupView> {

    private Handler handler;
    private TimeoutRunnable timeoutRunnable;

    private void startInclusion() {
        StartInclusionModeForDevice request = new StartInclusionModeForDevice(getSetupHost().getSsid());
        getSetupHost().getDeviceSetupService().sendStartInclusionModeForDevice(request,
                new ResponseCallback<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        // The timeout is armed only after the server accepts the request, so the
                        // 15000 ms count starts from then, not from activation.
                        handler.postDelayed(timeoutRunnable, 15000L);
                        loadDeviceAfterInclusion();
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int errorCode) {

                        // A failure neither navigates nor times out. The whole start request is
                        // parked as the host's retry callback and is sent again when that
                        // fires.
                        getSetupHost().showNetworkErrorDialog(new DeviceSetupView.DeviceSetupCallback() {
                            @Override
                            public void onRetry() {
                                startInclusion();
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(int errorCode, ErrorResponse error) {
                        onErrorResponse(errorCode);
                    }
                });
    }

    private void loadDeviceAfterInclusion() {
        String ssid = getSetupHost().getSsid();
        DeviceLoader loader = new DeviceLoader<Device>(getActivity(), ssid) {

            private void navigateForDevice(Device device) {
                String message = "Wait for Inclusion of [" + device.getId() + ", " + device.getType() + "]";

                // Lock devices on an initial, non-automatic assignment go to INSTALLATION. All
                // other devices, and lock devices in any other mode, get CONTINUE.
                if (DeviceUtil.isLockDevice(device.getType())) {
                    if (getSetupHost().isInitialAssignment() && !getSetupHost().isAutoAssign()) {
                        getSetupHost().fireEvent(SetupStep.INSTALLATION);
                        return;
                    }
                }
                getSetupHost().fireEvent(SetupStep.CONTINUE);
            }

            @Override
            protected void deliver(Device device, Origin origin) {
                // Null and uncached deliveries are ignored and leave the loader and timeout
                // running. Only a device the host's cache already knows ends the wait.
                if (device == null) {
                    return;
                }

                Device oldDevice = getSetupHost().getCache().getDevice(device.getId());
                if (oldDevice == null) {
                    return;
                }

                // Navigation is posted to the view's queue rather than fired from the loader
                // callback. Without a view the step falls back to BACK and skips the deactivation
                // below.
                if (getView() != null) {
                    getView().post(() -> navigateForDevice(device));
                } else {
                    getSetupHost().fireEvent(SetupStep.BACK);
                    return;
                }

                // Stops the timeout, the loader and any pending start request once navigation is
                // queued, so neither TIMEOUT nor another delivery can follow it.
                onDeactivate();
            }

        };

        LoaderManager.getInstance(this).initLoader(0, null, loader);
    }

    private void stopLoading() {
        LoaderManager.getInstance(this).destroyLoader(0);
    }

    @Override
    protected void onActivate() {
        startInclusion();
    }

    @Override
    protected void onDeactivate() {
        handler.removeCallbacks(timeoutRunnable);
        stopLoading();
        getSetupHost().getDeviceSetupService().cancelRequests(StartInclusionModeForDevice.class);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showStepByResId(R.integer.device_setup_wait_for_inclusion);
        // The value of getDeviceImageId() is used as a drawable resource id here. An invalid id
        // makes getDrawable throw Resources.NotFoundException.
        final Drawable drawable = getResources().getDrawable(getSetupHost().getDeviceImageId());
        if (drawable != null) {
            instructionImage.setImageDrawable(drawable);
        }
        timeoutRunnable = new TimeoutRunnable();
        handler = new Handler();
    }

    class TimeoutRunnable implements Runnable {

        @Override
        public void run() {
            // The loader is destroyed before TIMEOUT is fired, so a device arriving afterwards
            // can't also navigate.
            stopLoading();
            getSetupHost().fireEvent(SetupStep.TIMEOUT);
        }
    }
}
