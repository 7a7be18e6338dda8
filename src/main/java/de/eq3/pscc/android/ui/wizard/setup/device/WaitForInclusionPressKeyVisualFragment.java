/*
 * Waits, with no timeout, for the device being set up to show up through a loader, then routes the
 * setup once. Access points get AP_CONTINUE; lock devices on an initial, non-automatic assignment
 * get INSTALLATION; everything else gets CONTINUE. With no view the step fires BACK instead.
 * Activation starts loader 0 and deactivation destroys it.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

public class WaitForInclusionPressKeyVisualFragment extends CommunicationFragment<DeviceSetupView> {

    private void loadDevice() {
        LoaderManager.getInstance(this).initLoader(0, null, new DeviceLoader<Device>(getActivity(), getSetupHost().getSsid()) {

            // Held by the loader callback object, so it starts over whenever loadDevice builds a
            // new one. Only the first non-null device is acted on, and null deliveries leave it
            // true so the wait goes on.
            private boolean firstLoad = true;

            @Override
            public void deliver(Device device, Origin origin) {
                if (!firstLoad) {
                    return;
                }

                if (device != null) {
                    firstLoad = false;
                    if (getView() != null) {
                        getView().post(new Runnable() {
                            @Override
                            public void run() {
                                String message = "Wait Inclusion Keypress " + device;

                                // The access point case is decided by the host's device type,
                                // while the lock check uses the delivered device's own type.
                                if (getSetupHost().getDeviceType().isAccessPoint()) {
                                    getSetupHost().fireEvent(SetupStep.AP_CONTINUE);
                                } else {
                                    if (DeviceUtil.isLockDevice(device.getType())) {
                                        if (getSetupHost().isInitialAssignment() && !getSetupHost().isAutoAssign()) {
                                            getSetupHost().fireEvent(SetupStep.INSTALLATION);
                                            return;
                                        }
                                    }
                                    getSetupHost().fireEvent(SetupStep.CONTINUE);
                                }
                            }
                        });
                    } else {
                        getSetupHost().fireEvent(SetupStep.BACK);
                    }
                }
            }
        });
    }

    private void stopLoading() {
        LoaderManager.getInstance(this).destroyLoader(0);
    }

    @Override
    protected void onActivate() {
        loadDevice();
    }

    @Override
    protected void onDeactivate() {
        stopLoading();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showStepByResId(R.integer.device_setup_wait_for_inclusion_press_key_visual);
        // The key press image id is passed to getDrawable as a resource id. An id that doesn't
        // resolve makes it throw Resources.NotFoundException.
        final Drawable drawable = getResources().getDrawable(getSetupHost().getKeyPressImageId());
        if (drawable != null) {
            instructionImage.setImageDrawable(drawable);
        }
    }
}
