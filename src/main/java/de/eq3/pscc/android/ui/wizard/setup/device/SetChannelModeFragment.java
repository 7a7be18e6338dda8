/*
 * Lets the user switch the current device channel between blind mode and shutter mode during
 * device setup, sends the choice to the server, and then moves the wizard on. The view step reads
 * the device from the cache by the host's SGTIN and picks the channel by the host's channel index.
 * Options are built only for channels that support blind mode; when there are none, the step is
 * skipped at once. The adapter reports taps through onItemSelected and asks isItemSelected when
 * drawing rows. The submit button sends the chosen option's command, and on success proceed picks
 * the next step.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetBlindModeActive;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.service.marker.CallbackMarker;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SetChannelModeFragment extends SetupFragment<DeviceSetupView>
        implements ChannelModeAdapter.ChannelModeListener {

    LinearLayout contentLayout;
    ListView channelList;
    ProgressBar progressBar;
    TextView labelView;

    /**
     * Channel being configured. It is set in onViewCreated and read again when submitting, to
     * decide whether a blind mode command is sent.
     */
    private FunctionalChannel channel;
    /**
     * Option that the submit button sends. buildModeOptions presets it to the mode the channel
     * currently has, and every tap replaces it.
     */
    private ChannelModeOption selectedOption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateLayout(R.layout.fragment_assign_device_to_group, inflater, container);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.assignRoomLayout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.assignRoomProgress);
        channelList = (ListView) rootView.findViewById(R.id.groupList);
        labelView = (TextView) rootView.findViewById(R.id.assignRoomLabel);
        rootView.findViewById(R.id.roomAssigned).setOnClickListener(this::onSubmitClicked);

        labelView.setText(getString(R.string.select_channel_mode_label));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bouncyLayout is inherited from SetupFragment. Each bounce offset moves the content the
        // opposite way, so an offset of 30 gives a translation of -30.
        bouncyLayout.setOnBounceChangeListener(this::applyBounceOffset);
        Device device = getCache().getDevice(getSetupHost().getSgtin());
        channel = device.getFunctionalChannels().get(getSetupHost().getChannelIndex());

        List<ChannelModeOption> options = buildModeOptions(channel);
        // A channel without blind mode support yields an empty list, so there is nothing to choose
        // and the wizard advances without showing the list.
        if (options.size() == 0) {
            proceed();
        } else {
            ChannelModeAdapter adapter = new ChannelModeAdapter(getActivity(), options);
            adapter.setChannelModeListener(this);
            channelList.setAdapter(adapter);
        }
    }

    @Override
    public void onPause() {
        // Drops any blind mode request still queued for this step, so its callbacks do not arrive
        // after the fragment is paused. Also hides the spinner that submit may have shown.
        getSetupHost().getDeviceSetupService().cancelRequests(SetBlindModeActive.class);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    public void onItemSelected(ChannelModeOption option) {
        // Stores the tapped option and flips its enabled flag. Because the same instance is
        // stored, isItemSelected matches it through the identity check in equals.
        selectedOption = option;
        option.setEnabled(!option.isEnabled());
    }

    @Override
    public boolean isItemSelected(ChannelModeOption option) {
        // Compares with ChannelModeOption.equals, which needs equal title, description, action and
        // enabled flag, so only the stored option matches. This relies on buildModeOptions having
        // set selectedOption first.
        return selectedOption.equals(option);
    }

    private void applyBounceOffset(int offset) {
        contentLayout.setTranslationY(-offset);
    }

    private List<ChannelModeOption> buildModeOptions(FunctionalChannel channel) {
        List<ChannelModeOption> options = new ArrayList<>();
        // Both commands address the same SGTIN and channel index and differ only in the active
        // flag: true for blind mode, false for shutter mode.
        if (channel instanceof IFeatureBlindMode) {
            SetBlindModeActive activeCommand = new SetBlindModeActive(getSetupHost().getSgtin(), this.channel.getIndex(), true);
            SetBlindModeActive inactiveCommand = new SetBlindModeActive(getSetupHost().getSgtin(), this.channel.getIndex(), false);
            // The channel's current state decides which of the two options starts enabled and
            // which is preselected, so submitting without a tap resends the present mode.
            boolean blindModeActive = ((IFeatureBlindMode) channel).isBlindModeActive();
            ChannelModeOption activeOption = new ChannelModeOption(
                    getString(R.string.blind_mode), getString(R.string.blind_mode_detail), activeCommand, blindModeActive);
            ChannelModeOption inactiveOption = new ChannelModeOption(
                    getString(R.string.shutter_mode), getString(R.string.shutter_mode_detail), inactiveCommand, !blindModeActive);
            selectedOption = blindModeActive ? activeOption : inactiveOption;
            options.add(activeOption);
            options.add(inactiveOption);
        }
        return options;
    }

    private void onSubmitClicked(View view) {
        submitChannelMode();
    }

    public void submitChannelMode() {
        BaseHomeActivity activity = (BaseHomeActivity) getActivity();
        // Returns quietly when the fragment is no longer attached to an activity, because the
        // service below needs the activity's app settings, cache and request queue.
        if (activity == null) {
            return;
        }

        CallbackMarker markerCommand = selectedOption.getAction();
        if (markerCommand == null) {
            return;
        }

        // Stays visible until the wizard moves on or the fragment pauses; the error path leaves it
        // showing while the retry dialog is up.
        progressBar.setVisibility(View.VISIBLE);

        // A new settings service is built for each submit from the activity's settings, cache and
        // request queue.
        DeviceCommandService commandService = new DeviceSettingsService(activity.getApp().getSettings(), activity.getCache(), activity.getApp().getRequestQueue());
        if (channel instanceof IFeatureBlindMode) {
            commandService.sendSetBlindModeActive((SetBlindModeActive) selectedOption.getAction(), this::onModeSet, new ErrorCallback() {
                @Override
                public void onErrorResponse(int httpErrorCode) {
                    // Any HTTP error opens the host's network error dialog. Its retry runs
                    // submitChannelMode again, which reads selectedOption at that moment, so a
                    // changed choice is sent on retry.
                    getSetupHost().showNetworkErrorDialog(() ->
                            retrySubmit()
                    );

                }

                @Override
                public void onErrorResponse(int httpErrorCode, ErrorResponse response) {
                    // The overload that carries an error body is handled the same way as a bare
                    // status code.
                    onErrorResponse(httpErrorCode);
                }

                private void retrySubmit() {
                    submitChannelMode();
                }
            });
        }
    }

    private void onModeSet(Void result) {
        proceed();
    }

    /**
     * Devices whose channels carry more than one label continue to the next wizard step
     * (CONTINUE); all others finish setup (DONE).
     */
    private void proceed() {
        if (DeviceUtil.hasMultipleChannelLabels(getCache().getDevice(getSetupHost().getSgtin()))) {
            getSetupHost().fireEvent(SetupStep.CONTINUE);
        } else {
            getSetupHost().fireEvent(SetupStep.DONE);
        }
    }

    /**
     * One row of the mode list: the display texts, the command sent when the row is submitted, and
     * whether the mode is shown as enabled.
     */
    class ChannelModeOption {
        private final String title;
        private final String description;
        private final CallbackMarker action;
        /**
         * This field is mutable and part of equals, so flipping it changes which other instances
         * compare equal to this one.
         */
        private boolean enabled;

        ChannelModeOption(String title, String description, CallbackMarker action, boolean enabled) {
            this.title = title;
            this.description = description;
            this.action = action;
            this.enabled = enabled;
        }

        CallbackMarker getAction() {
            return action;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ChannelModeOption that = (ChannelModeOption) o;

            return enabled == that.enabled && Objects.equals(title, that.title) && Objects.equals(description, that.description) && Objects.equals(action, that.action);
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        boolean isEnabled() {
            return enabled;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
