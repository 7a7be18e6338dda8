/*
 * Shows the final wizard step after a channel has been set up, either a success screen or a
 * device-broken screen chosen on start. The success screen finds the channel whose group index
 * equals the host's channel index and shows a button for each follow-up option that
 * AssignmentOption.getChannelAssignmentOptions returns; each button opens its own activity.
 * onViewCreated first hides every action button, so onStart only turns on those that apply. The
 * done button goes BACK during a reassignment and to CHOOSE_CHANNEL otherwise.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.devices.configuration.ShadingTestrunLimitAdjustmentActivity;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.RRTimeSetupActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.ProfilesOverviewActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGOverviewActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFinishFragment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChannelSetupFinishedFragment extends SetupOneButtonFinishFragment<DeviceSetupView> {

    /**
     * If the chosen solutions share none of these categories, the success screen moves straight on
     * to channel selection unless this is a reassignment.
     */
    private static final Set<FunctionCategory> allowedSolutions = new HashSet<FunctionCategory>() {
        {
            add(FunctionCategory.LIGHT_AND_SHADOW);
            add(FunctionCategory.ACCESS_CONTROL);
        }
    };

    private void openLinkedGroups(View v) {
        startActivity(new Intent(getActivity(), ELSGOverviewActivity.class));
    }

    private void openProfiles(View v) {
        startActivity(new Intent(getActivity(), ProfilesOverviewActivity.class));
    }

    /**
     * Calibration is opened for the first channel the device has in this group.
     */
    private void openShadingCalibration(Device device, int groupIndex, View v) {
        Iterator<FunctionalChannel> iterator = DeviceUtil.getChannelsByGroupIndex(device, groupIndex).iterator();
        FunctionalChannel channel = iterator.next();
        Intent intent = RRTimeSetupActivity.createIntent(getActivity(), channel);
        startActivity(intent);
    }

    private void openShadingLimits(String deviceId, int index, View v) {
        Intent intent = ShadingTestrunLimitAdjustmentActivity.createIntent(getActivity(), deviceId, index);
        startActivity(intent);
    }

    /**
     * The step number is clamped to the last label and then lowered by one, so it is read as
     * 1-based. For example, step 3 with five labels shows entry 2, and step 7 with five labels
     * becomes 4 and shows entry 3.
     */
    private void showStepText(int step) {
        String[] labels = getSetupHost().getEntryLabels();
        String[] values = getSetupHost().getEntryValues();
        if (step >= labels.length) {
            step = labels.length - 1;
        }
        --step;

        if (instructionTitle == null) {
            return;
        }
        if (instructionText == null) {
            return;
        }
        instructionTitle.setText(labels[step]);
        instructionText.setText(values[step]);
    }


    private void showSuccess() {
        // The host's channel index serves as the group index of the channel just set up.
        final int groupIndex = getSetupHost().getChannelIndex();
        Device device = getCache().getDevice(getSetupHost().getSgtin());
        FunctionalChannel channel = null;

        // The event is fired, but the method still goes on to fill in the success screen below.
        if (getSetupHost().isReassignment() == false && Collections.disjoint(getSetupHost().getSolutions(), allowedSolutions)) {
            getSetupHost().fireEvent(SetupStep.CHOOSE_CHANNEL);
        }

        showStepText(getResources().getInteger(R.integer.device_setup_successful));
        okButton.setText(R.string.done);
        // The further-action area stays hidden unless at least one option applies to the channel.
        furtherActionTitle.setVisibility(View.INVISIBLE);
        scrollView.setVisibility(View.INVISIBLE);

        // Takes the first channel with the matching group index; with none, only the success text
        // is shown.
        for (FunctionalChannel c : device.getFunctionalChannels().values()) {
            if (c.getGroupIndex() == groupIndex) {
                channel = c;
                break;
            }
        }

        if (channel == null) {
            return;
        }

        List<AssignmentOption> options = AssignmentOption.getChannelAssignmentOptions(getCache(), channel, device);
        if (options.size() > 0) {
            furtherActionTitle.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }

        for (AssignmentOption option : options) {
            switch (option) {
                case GROUP_ASSIGNMENT:
                    addDeviceToGroupButton.setVisibility(View.VISIBLE);
                    addDeviceToGroupButton.setOnClickListener((v) -> openLinkedGroups(v));
                    break;
                case PROFILE_ASSIGNMENT:
                    addDeviceToProfileButton.setVisibility(View.VISIBLE);
                    addDeviceToProfileButton.setOnClickListener((v) -> openProfiles(v));
                    break;
                case SHADING_CALIBRATION_RUN:
                    calibrationRunButton.setVisibility(View.VISIBLE);
                    calibrationRunButton.setOnClickListener((v) -> openShadingCalibration(device, groupIndex, v));
                    break;
                case SHADING_LIMIT_ADJUSTMENT:
                    final String deviceId = device.getId();
                    // The limit screen gets the index of the first channel that has the primary
                    // shading state, not necessarily the channel just set up.
                    FunctionalChannel shadingChannel = device.getFunctionalChannelByStateFeature(IFeaturePrimaryShadingState.class).get(0);
                    final int index = shadingChannel.getIndex();
                    shutterTestRunButton.setVisibility(View.VISIBLE);
                    shutterTestRunButton.setOnClickListener((v) -> openShadingLimits(deviceId, index, v));
                    break;
            }

        }
    }

    /**
     * Marks the result with a cross icon and offers the further-device button in place of the
     * follow-up options.
     */
    private void showDeviceBroken() {
        if (instructionTitle == null) {
            return;
        }
        if (instructionText == null) {
            return;
        }
        inclusionResultIcon.setImageDrawable(getResources().getDrawable(R.drawable.category_cross));
        instructionTitle.setText(R.string.teach_in_device_broken_title);
        instructionText.setText(R.string.teach_in_device_broken_text);
        furtherActionTitle.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        furtherDeviceButton.setVisibility(View.VISIBLE);
        okButton.setText(R.string.done);
    }

    /**
     * During a reassignment, the wizard goes back. Otherwise it returns to channel selection for the
     * next channel.
     */
    public void proceedFromDone() {
        if (getSetupHost().isReassignment()) {
            getSetupHost().fireEvent(SetupStep.BACK);
        } else {
            getSetupHost().fireEvent(SetupStep.CHOOSE_CHANNEL);
        }
    }

    public void proceedFromFinish() {
        if (getSetupHost().isReassignment()) {
            getSetupHost().fireEvent(SetupStep.BACK);
        } else {
            getSetupHost().fireEvent(SetupStep.CHOOSE_CHANNEL);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Calling equals on the constant lets a null error type fall through to the success
        // screen.
        if (DeviceSetupView.DeviceErrorType.DEVICE_BROKEN
                .equals(getSetupHost().getErrorType())) {
            showDeviceBroken();
        } else {
            showSuccess();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The done button follows proceedFromFinish, so its target depends only on whether this is
        // a reassignment.
        okButton.setOnClickListener((v) -> onDoneClicked(v));
        furtherDeviceButton.setVisibility(View.GONE);
        addDeviceToGroupButton.setVisibility(View.GONE);
        addDeviceToProfileButton.setVisibility(View.GONE);
        shutterTestRunButton.setVisibility(View.GONE);
        calibrationRunButton.setVisibility(View.GONE);
        alignmentButton.setVisibility(View.GONE);
    }

    private void onDoneClicked(View v) {
        proceedFromFinish();
    }
}
