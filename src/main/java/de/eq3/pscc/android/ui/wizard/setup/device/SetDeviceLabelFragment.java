/*
 * Asks the user for a device name during setup, saves it to the server when it has changed, and
 * then routes the wizard by device type and channel layout. The edit field is prefilled from the
 * cached device; unnamed devices fall back to the host's type name. Saving an unchanged name, or
 * having no cached device, skips the request. A successful request continues in the same routing
 * method. Each navigation is posted to a Handler rather than fired directly.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.SetDeviceLabel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;
import de.eq3.pscc.android.view.BouncyRelativeLayout;

public class SetDeviceLabelFragment extends SetupFragment<DeviceSetupView> {

    EditText labelEdit;
    LinearLayout labelLayout;
    ProgressBar progressBar;

    /**
     * Cached device for the host's SGTIN, loaded in onViewCreated. It may be null, in which case
     * saving skips the request and sends the wizard BACK.
     */
    private Device device;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateLayout(R.layout.fragment_set_device_label, inflater, container);
        labelEdit = (EditText) rootView.findViewById(R.id.deviceNameEdit);
        labelLayout = (LinearLayout) rootView.findViewById(R.id.deviceNameLayout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.deviceNameProgress);
        rootView.findViewById(R.id.roomAssigned).setOnClickListener(this::onSaveClicked);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BouncyRelativeLayout bouncyLayout = this.bouncyLayout;
        if (bouncyLayout != null) {
            bouncyLayout.setOnBounceChangeListener(this::applyBounceOffset);
        }

        device = getCache().getDevice(getSetupHost().getSgtin());
        // A label that is missing, empty or equal to the device type's enum name counts as
        // unnamed, so the field shows the host's readable type name instead.
        if (device == null || device.getLabel() == null || device.getLabel().isEmpty() || device.getLabel().equals(device.getType().name())) {
            labelEdit.setText(getSetupHost().getDeviceTypeName());
            labelEdit.setHint(getSetupHost().getDeviceTypeName());
        } else {
            labelEdit.setText(device.getLabel());
            labelEdit.setHint(device.getLabel());
        }
    }

    @Override
    public void onPause() {
        // Cancels any pending label request on the host's setup service and hides the progress
        // bar, so a paused screen is not left spinning.
        cancelLabelRequest();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        super.onPause();
    }

    private void onSaveClicked(View view) {
        saveLabel();
    }

    private void applyBounceOffset(int offset) {
        labelLayout.setTranslationY(-offset);
    }

    private void navigateTo(SetupStep step) {
        getSetupHost().fireEvent(step);
    }

    public void saveLabel() {
        // An empty name is rejected with an error on the field. The message is set only while the
        // fragment is attached, because the string needs the activity.
        if (labelEdit.getText().length() == 0) {
            if (getActivity() != null) {
                labelEdit.setError(getActivity().getString(R.string.enter_device_err_message));
            }
        } else if (device == null || labelEdit.getText().toString().equals(device.getLabel())) {
            proceedAfterLabel();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            sendLabelRequest();
        }
    }

    private void onLabelSaved(Void result) {
        proceedAfterLabel();
    }

    private void proceedAfterLabel() {
        if (device != null) {
            // Access points end setup here, and the two listed types go to automatic assignment.
            // All other devices depend on their channel labels and group indices.
            if (device.getType().isAccessPoint()) {
                postNavigation(SetupStep.DONE);
            } else if (device.getType() == DeviceType.REMOTE_CONTROL_BLIND_4_GROUP || device.getType() == DeviceType.CARBON_DIOXIDE_SENSOR) {
                postNavigation(SetupStep.AUTOMATIC_ASSIGNMENT);
            } else {
                // With several channel labels the user picks a channel next, and the host is told
                // an assignment is pending.
                if (DeviceUtil.hasMultipleChannelLabels(getCache().getDevice(getSetupHost().getSgtin()))) {
                    getSetupHost().setPendingAssignment(true);
                    postNavigation(SetupStep.CHOOSE_CHANNEL);
                } else {
                    // A single group index is stored as the host's channel index before
                    // continuing. This needs at least one index, because next() on an empty
                    // iterator throws NoSuchElementException.
                    if (!DeviceUtil.hasMultipleGroupIndices(device)) {
                        getSetupHost().setPendingAssignment(false);
                        getSetupHost().setChannelIndex(DeviceUtil.getGroupIndices(device).iterator().next());
                        postNavigation(SetupStep.CONTINUE);
                    } else {
                        postNavigation(SetupStep.DONE);
                    }
                }
            }
        } else {
            postNavigation(SetupStep.BACK);
        }
    }

    private void postNavigation(SetupStep step) {
        // new Handler() uses the Looper of the calling thread. Posting delays the step change
        // until the current click or response callback has returned.
        Handler handler = new Handler();
        handler.post(() -> navigateTo(step));
    }

    private void cancelLabelRequest() {
        getSetupHost().getDeviceSetupService().cancelRequests(SetDeviceLabel.class);
    }

    private void sendLabelRequest() {
        // The command is built from the field's text at call time, so a retry sends whatever the
        // field holds then.
        SetDeviceLabel command = new SetDeviceLabel(getSetupHost().getSgtin(), labelEdit.getText().toString());
        BaseHomeActivity activity = (BaseHomeActivity) getActivity();
        if (activity == null) {
            return;
        }
        new DeviceSettingsService(activity.getApp().getSettings(), activity.getCache(), activity.getApp().getRequestQueue())
                .sendSetDeviceLabel(command, this::onLabelSaved, new ErrorCallback() {
            @Override
            public void onErrorResponse(int httpErrorCode) {
                // Any HTTP error opens the host's network error dialog, whose retry sends the
                // label again; the progress bar stays visible meanwhile.
                getSetupHost().showNetworkErrorDialog(() ->
                        retrySaveLabel()
                );
            }

            @Override
            public void onErrorResponse(int httpErrorCode, ErrorResponse response) {
                onErrorResponse(httpErrorCode);
            }

            private void retrySaveLabel() {
                sendLabelRequest();
            }
        });
    }
}
