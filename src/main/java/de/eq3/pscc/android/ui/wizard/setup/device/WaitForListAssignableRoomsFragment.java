/*
 * Asks the server which meta groups the device may join and picks the next setup step from the
 * answer. When neither an existing group nor a new one is available, it fires
 * NO_ASSIGNABLE_TARGET. Otherwise it stores the options on the host and, for a cached device,
 * chooses between room assignment and configuration; for shading devices this may wait for a
 * delayed recheck. Network errors show a retry dialog that sends the request again. Deactivation
 * cancels the request and every pending message on the handler, including that recheck.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePrimaryShadingStateType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableMetaGroupsRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableMetaGroupsResponse;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.room.shading_control.ShadingSupport;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

public class WaitForListAssignableRoomsFragment extends CommunicationFragment<DeviceSetupView> {

    /**
     * Holds only the delayed shading recheck. onDeactivate clears all its callbacks and messages
     * by passing a null token.
     */
    private final Handler handler = new Handler();

    private void handleAssignability(Device device, DeviceSetupView deviceSetupView) {
        // Devices without the primary shading state configuration feature go straight to
        // ASSIGN_TO_ROOM. Only shading devices can end in CONFIGURATION.
        if (device.hasConfigurationFeature(IFeaturePrimaryShadingStateType.class)) {
            if (ShadingSupport.isShadingSupported(device)) {
                deviceSetupView.fireEvent(SetupStep.ASSIGN_TO_ROOM);
            } else {
                // check once more after a short delay before falling back to the configuration
                handler.postDelayed(() -> {
                    // The same Device object is checked again after 3000 ms. If support still
                    // isn't reported, CONFIGURATION follows.
                    if (ShadingSupport.isShadingSupported(device)) {
                        deviceSetupView.fireEvent(SetupStep.ASSIGN_TO_ROOM);
                    } else {
                        deviceSetupView.fireEvent(SetupStep.CONFIGURATION);
                    }
                }, 3000);
            }
        } else {
            deviceSetupView.fireEvent(SetupStep.ASSIGN_TO_ROOM);
        }
    }

    private void handleMetaGroups(DeviceSetupView deviceSetupView, String deviceId, ListAssignableMetaGroupsResponse response) {
        // Both conditions must hold. For example, no new group allowed and zero meta groups fires
        // NO_ASSIGNABLE_TARGET, while an empty list with new groups allowed still goes on.
        if (!response.isNewGroupAssignable() && response.getMetaGroups().size() < 1) {
            deviceSetupView.fireEvent(SetupStep.NO_ASSIGNABLE_TARGET);
        } else {
            // The room step reads isNewGroupAssignable back from the host.
            deviceSetupView.setNewGroupAssignable(response.isNewGroupAssignable());
            deviceSetupView.setMetaGroups(response.getMetaGroups());

            String message = "Wait list assignable " + response;

            // The device is read from the cache only after the options are stored, so an uncached
            // device ends in ERROR with the host already holding them.
            final Device device = getCache().getDevice(deviceId);
            if (device == null) {
                deviceSetupView.fireEvent(SetupStep.ERROR);
            } else {
                handleAssignability(device, deviceSetupView);
            }
        }
    }

    private void loadMetaGroups() {
        final DeviceSetupView deviceSetupView = getSetupHost();
        final String deviceId = deviceSetupView.getSsid();

        ListAssignableMetaGroupsRequest request = new ListAssignableMetaGroupsRequest(deviceId);
        deviceSetupView.getDeviceSetupService().sendListAssignableMetaGroups(request,
                response -> handleMetaGroups(deviceSetupView, deviceId, response),
                new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int errorCode) {
                        // Errors don't navigate. The request is repeated when the host's
                        // retry callback fires.
                        getSetupHost().showNetworkErrorDialog(() -> retry());
                    }

                    @Override
                    public void onErrorResponse(int errorCode, ErrorResponse error) {
                        onErrorResponse(errorCode);
                    }

                    private void retry() {
                        loadMetaGroups();
                    }
                });
    }

    @Override
    protected void onActivate() {
        loadMetaGroups();
    }

    @Override
    protected void onDeactivate() {
        getSetupHost().getDeviceSetupService().cancelRequests(ListAssignableMetaGroupsRequest.class);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showStepByResId(R.integer.device_setup_wait_for_list_assignable_target_response);
        final Drawable drawable = getResources().getDrawable(getSetupHost().getDeviceImageId());
        if (drawable != null) {
            instructionImage.setImageDrawable(drawable);
        }
    }

}
