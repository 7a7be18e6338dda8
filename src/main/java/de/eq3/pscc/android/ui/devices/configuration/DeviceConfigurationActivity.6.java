package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorEventFilterPeriod;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureCoolingEmergencyValue;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEventDelay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureAcousticChannelstateDisabled;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDisplayContrast;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDoorLockEndStopOffsetLocked;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDoorLockEndStopOffsetOpen;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureIdentifyOemType;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticChannelstateDisabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetDelayCompensationValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetGlobalPumpControl;
import de.eq3.pscc.android.api.dto.device.configuration.SetMinimumFloorHeatingValvePosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetMulticastRoutingEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetPowerSupplyCurrent;
import de.eq3.pscc.android.api.dto.device.configuration.SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetReferenceRunningTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetRouterModuleEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetSignalBrightness;
import de.eq3.pscc.android.api.dto.device.control.SetIdentifyOem;
import de.eq3.pscc.android.api.dto.group.heating.SetBoilerFollowUpTime;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceBaseChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.DeviceConfigService;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnItemSelectedListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import java.util.Iterator;
import java.util.Random;

/**
 * Configuration screen for one device's channel groups. Each feature opens its own dialog or
 * activity. A command is sent when a choice is confirmed, with a progress dialog shown while the
 * request runs; cancelling that dialog cancels the pending request by command class.
 */
public class DeviceConfigurationActivity extends FlowActivity
        implements ArcViewConfigBaseDialogFragment.ConfigBaseDialogListener, ChannelGroupListener.ConfigurationItemListener {
    private GroupService groupApi;
    private DeviceConfigService channelCommandSender;
    private DeviceCommandService deviceCommands;
    private ProgressDialog progressDialog2;
    private boolean awaitingResponse;
    private PendingSetting pendingSetting;
    private Device device;
    private String deviceId;
    private FunctionalChannel selectedChannel;
    /**
     * Drawn once per activity instance and never changes for that instance.
     */
    private final int requestId = new Random().nextInt();
    private static final String TAG = DeviceConfigurationActivity.class.getName();

    /**
     * Set together with selectedChannel before a value dialog is shown, as in the cooling
     * emergency dialog.
     */
    private enum PendingSetting {
        TEMPERATURE_OFFSET,
        EMERGENCY_COOLING_VALUE,
        EMERGENCY_HEATING_VALUE,
        FROST_PROTECTION_TEMPERATURE,
        ACCELERATION_SENSOR_TRIGGER_ANGLE,
        HEAT_DEMAND_UPPER_THRESHOLD,
        HEAT_DEMAND_LOWER_THRESHOLD,
        NOT_INITIALIZED
    }

    private void showMultiModeInputModeDialogs(ChannelGroup channelGroup) {
        if (this.device == null) {
            return;
        }
        // One dialog is shown per channel. Each listener captures its own final channel, so
        // results are applied to the right channel whichever dialog is confirmed first.
        for (final FunctionalChannel channel : channelGroup.getChannels()) {
            IFeatureMultiModeInputMode.InputMode multiModeInputMode = ((IFeatureMultiModeInputMode) channel).getMultiModeInputMode();
            String[] items = new String[]{
                    getString(R.string.key_behavior),
                    getString(R.string.switch_behavior)
            };
            // Only KEY_BEHAVIOR selects index 0; any other mode, including null, selects index 1.
            // The indices must match the order of items above.
            int current = multiModeInputMode == IFeatureMultiModeInputMode.InputMode.KEY_BEHAVIOR ? 0 : 1;
            SimpleRadioButtonDialogFragment fragment = SimpleRadioButtonDialogFragment.newInstance(
                    R.string.multi_mode_input_mode,
                    getString(R.string.multi_mode_input_mode_description),
                    R.string.confirm,
                    R.string.cancel,
                    current,
                    items
            );
            fragment.setPositiveListener((OnItemSelectedListener<String>) (selectedIndex, value) -> setMultiModeInputMode(channel, selectedIndex, value));
            fragment.show(getSupportFragmentManager(), null);
        }
    }

    private void sendPowerSupplyCurrent(ChannelGroup channelGroup, float value) {
        String deviceId = channelGroup.getDevice().getId();
        int channelIndex = channelGroup.getIndex();
        // The float is scaled by 1000 and truncated toward zero by the int cast, so 1.5 becomes
        // 1500 and 0.0015 becomes 1 rather than 2.
        SetPowerSupplyCurrent apiMessage = new SetPowerSupplyCurrent(deviceId, channelIndex, (int) (value * 1000));
        showProgressForCommand(SetSignalBrightness.class);
        ResponseCallback<Void> callback = (ResponseCallback<Void>) result -> dismissProgressAfterCheck(result);
        this.deviceCommands.sendSetPowerSupplyCurrent(apiMessage, callback, defaultErrorListener);
    }

    private void onPowerSupplyCurrentResult(Void empty) {
        this.progressDialog2.dismiss();
    }

    private void onFloorHeatingResult(Void empty) {
        this.progressDialog2.dismiss();
    }

    private void showClimateDisplayDialogs(ChannelGroup channelGroup) {
        if (this.device == null) {
            return;
        }
        for (final FunctionalChannel channel : channelGroup.getChannels()) {
            IFeatureClimateControlDisplay.ClimateControlDisplay display = ((IFeatureClimateControlDisplay) channel).getDisplay();
            ClimateDisplayDialogFragment fragment = ClimateDisplayDialogFragment.newInstance(display);
            fragment.setListener(newDisplay -> setClimateControlDisplay(channel, newDisplay));
            fragment.show(getSupportFragmentManager(), null);
        }
    }

    private void showMulticastRoutingDialog(ChannelGroup channelGroup) {
        if (this.device == null) {
            return;
        }
        int current = 0;
        // A null channel collection shows no dialog at all; an empty one shows the dialog with
        // index 0 preselected.
        if (channelGroup.getChannels() == null) {
            return;
        }
        Iterator<FunctionalChannel> iterator = channelGroup.getChannels().iterator();
        while (iterator.hasNext()) {
            FunctionalChannel ch = iterator.next();
            if (ch instanceof DeviceBaseChannel) {
                boolean enabled = ((DeviceBaseChannel) ch).isMulticastRoutingEnabled();
                // Only the first DeviceBaseChannel counts. Enabled maps to index 0 because
                // "activate" is the first item. With no such channel the dialog opens on index 0.
                current = enabled ? 0 : 1;
                break;
            }
        }
        SimpleRadioButtonDialogFragment fragment = SimpleRadioButtonDialogFragment.newInstanceWithStrings(
                getString(R.string.multicast_routing),
                getString(R.string.multicast_routing_description),
                getString(R.string.confirm),
                getString(R.string.cancel),
                current,
                new String[]{
                        getString(R.string.activate),
                        getString(R.string.deactivate)
                }
        );
        // The positive action is handled inside this listener. onNegativeAction is empty, so
        // cancelling only closes the dialog and sends nothing.
        fragment.setNegativeListener(new OnDialogActionListener() {
            @Override
            public void onNegativeAction() { }

            @Override
            public void onPositiveAction(int selectedIndex, Object context) {
                SetMulticastRoutingEnabled cmd = new SetMulticastRoutingEnabled(
                        channelGroup.getDevice().getId(),
                        channelGroup.getIndex(),
                        selectedIndex == 0
                );
                showProgressForCommand(SetMulticastRoutingEnabled.class);
                ResponseCallback<Void> callback = (ResponseCallback<Void>) result -> dismissProgress(result);
                deviceCommands.sendSetMulticastRoutingEnabled(cmd, callback, defaultErrorListener);
            }

            private void dismissProgress(Void empty) {
                String tag = TAG;
                progressDialog2.dismiss();
            }
        });
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Cancel handler for the progress dialog. It aborts the pending request identified by its
     * command class.
     */
    private void onAccelerationSensorSensitivityCancelled(DialogInterface dialog) {
        this.deviceCommands.cancelRequest(SetAccelerationSensorSensitivity.class);
    }

    private void sendRouterModuleEnabled(FunctionalChannel channel, int selectedIndex, Object context) {
        boolean enabled = selectedIndex == 0;
        SetRouterModuleEnabled cmd = new SetRouterModuleEnabled(deviceId, channel.getIndex(), enabled);
        // Only the latest progress dialog is kept in this field; result handlers dismiss whatever
        // the field holds when they run.
        this.progressDialog2 = showProgressDialog(dialog -> resetRouterModule(dialog));
        this.deviceCommands.sendSetRouterModuleEnabled(cmd, result -> onBoilerFollowUpSent(result), this.defaultErrorListener);
    }

    private void showCoolingEmergencyValueDialogs(ChannelGroup channelGroup) {
        if (this.device == null) {
            return;
        }
        for (final FunctionalChannel channel : channelGroup.getChannels()) {
            IFeatureCoolingEmergencyValue emergencyValue = (IFeatureCoolingEmergencyValue) channel;
            if (emergencyValue != null) {
                // These fields are overwritten on every iteration, so after the loop they refer to
                // the last channel, even though one dialog is shown per channel.
                this.selectedChannel = channel;
                this.pendingSetting = PendingSetting.EMERGENCY_COOLING_VALUE;
                // The stored value is a fraction and the dialog works in percent, so 0.25 is shown
                // as 25.0.
                double percent = emergencyValue.getCoolingEmergencyValue() * 100.0;
                EmergencyCoolingValueDialogFragment
                        .newInstance((float) percent, R.string.emergency_mode_cooling)
                        .show(getSupportFragmentManager(), null);
            }
        }
    }

    private void openDoorNotificationConfiguration(ChannelGroup channelGroup) {
        if (this.device == null) {
            return;
        }
        if (channelGroup.getChannels() == null) {
            return;
        }
        // Assumes at least one channel. next() on an empty collection throws
        // NoSuchElementException; only a null collection is caught above.
        FunctionalChannel firstChannel = channelGroup.getChannels().iterator().next();
        startActivity(OpenDoorNotificationConfigurationActivity.createIntent(this, device.getId(), firstChannel.getIndex()));
    }

    private void sendPulseWidthModulationAtLowValvePosition(FunctionalChannel channel, int selectedIndex, Object context) {
        boolean enabled = selectedIndex == 0;
        SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled cmd =
                new SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled(deviceId, channel.getIndex(), enabled);
        this.progressDialog2 = showProgressDialog(dialog -> cancelPulseWidthModulationSetting(dialog));
        this.deviceCommands.sendSetPulseWidthModulationEnabled(cmd, result -> dismissProgressAfterValveThreshold(result), this.defaultErrorListener);
    }

    private void cancelMinimumFloorValve(DialogInterface dialog) {
        this.deviceCommands.cancelRequest(SetMinimumFloorHeatingValvePosition.class);
    }

    /**
     * Boiler follow-up time is a group setting, so it is cancelled through the group service
     * rather than the device command service.
     */
    private void onBoilerFollowUpCancelled(DialogInterface dialog) {
        this.groupApi.cancelRequest(SetBoilerFollowUpTime.class);
    }

    private void showEventDelayDialogs(ChannelGroup channelGroup) {
        if (this.device == null) {
            return;
        }
        for (final FunctionalChannel channel : channelGroup.getChannels()) {
            int delay = ((IFeatureEventDelay) channel).getEventDelay();
            // The listener receives the delay from before the dialog opened together with the
            // newly chosen seconds.
            EventDelayDialogFragment.DelayListener listener = seconds -> setEventDelay(delay, channel, seconds);
            EventDelayDialogFragment dialog = EventDelayDialogFragment.newInstance(delay);
            dialog.setDelayListener(listener);
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    private void showAcousticChannelstateDialog(ChannelGroup channelGroup) {
        if (this.device == null) {
            return;
        }
        // A null channel collection shows no dialog; an empty one falls back to index 0
        // ("activate").
        if (channelGroup.getChannels() == null) {
            return;
        }
        Iterator<FunctionalChannel> iterator = channelGroup.getChannels().iterator();
        int current = 0;
        while (iterator.hasNext()) {
            FunctionalChannel ch = iterator.next();
            if (DeviceUtil.supportsOptionalFeature(ch, IOptionalFeatureAcousticChannelstateDisabled.class)) {
                boolean disabled = ((IOptionalFeatureAcousticChannelstateDisabled) ch).isAcousticChannelstateDisabled();
                // The order is inverted relative to the flag: disabled selects index 1
                // ("deactivate"). Only the first channel that supports the feature is read.
                current = disabled ? 1 : 0;
                break;
            }
        }
        SimpleRadioButtonDialogFragment fragment = SimpleRadioButtonDialogFragment.newInstanceWithStrings(
                getString(R.string.acoustic_channelstate),
                getString(R.string.acoustic_channelstate_description),
                getString(R.string.confirm),
                getString(R.string.cancel),
                current,
                new String[]{
                        getString(R.string.activate),
                        getString(R.string.deactivate)
                }
        );
        fragment.setNegativeListener(new OnDialogActionListener() {
            @Override
            public void onNegativeAction() { }

            @Override
            public void onPositiveAction(int selectedIndex, Object context) {
                SetAcousticChannelstateDisabled cmd = new SetAcousticChannelstateDisabled(
                        channelGroup.getDevice().getId(),
                        channelGroup.getIndex(),
                        selectedIndex == 1
                );
                showProgressForCommand(SetAcousticChannelstateDisabled.class);
                ResponseCallback<Void> callback = (ResponseCallback<Void>) result -> dismissProgress(result);
                // The command is sent only through the authorization helper. The deviceId handed
                // to the sender is the one the helper supplies, not the activity field, and errors
                // go to refreshErrorListener instead of the default listener. The progress dialog
                // is already showing before authorization runs.
                AccessAuthorizationHelper.withAuthorization(DeviceConfigurationActivity.this, deviceId -> sendAcousticChannelstate(cmd, callback, deviceId));
            }

            private void sendAcousticChannelstate(SetAcousticChannelstateDisabled cmd, ResponseCallback<Void> callback, String deviceId) {
                deviceCommands.sendSetAcousticChannelstateDisabled(deviceId, cmd, callback, refreshErrorListener);
            }

            private void dismissProgress(Void empty) {
                String tag = TAG;
                progressDialog2.dismiss();
            }
        });
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    private void onMulticastRoutingResult(Void empty) {
        this.progressDialog2.dismiss();
    }

    /**
     * The seconds value is passed through unchanged, with no rounding or scaling.
     */
    private void sendReferenceRunningTime(IFunctionalChannel channel, double seconds) {
        SetReferenceRunningTime cmd = new SetReferenceRunningTime(deviceId, channel.getIndex(), seconds);
        this.progressDialog2 = showProgressDialog(dialog -> resendReferenceRunningTime(dialog));
        this.deviceCommands.sendSetReferenceRunningTime(cmd, result -> onSettingCompleted(result), this.defaultErrorListener);
    }

    private void showAccelerationSensorEventFilterPeriodDialogs(ChannelGroup channelGroup) {
        if (this.device == null) {
            return;
        }
        for (final IFunctionalChannel channel : channelGroup.getChannels()) {
            double current = ((IFeatureAccelerationSensorEventFilterPeriod) channel).getAccelerationSensorEventFilterPeriod();
            OnePointOneFloatPickerDialogFragment fragment = OnePointOneFloatPickerDialogFragment.newInstance(
                    current,
                    0.5,
                    7.5,
                    R.string.event_filter_period,
                    R.string.event_filter_period_description,
                    0.5
            );
            fragment.setListener(seconds -> setAccelerationEventFilterPeriod(channel, seconds));
            fragment.show(getSupportFragmentManager(), null);
        }
    }

    private void showDisplayContrastDialog(ChannelGroup channelGroup) {
        if (this.device == null) {
            return;
        }
        if (channelGroup.getChannels() == null) {
            return;
        }
        // Used when no channel both supports display contrast and reports a non-null value. The
        // loop does not break, so with several supporting channels the last one wins.
        int current = 11;
        for (FunctionalChannel channel : channelGroup.getChannels()) {
            // Boolean.TRUE.equals treats a missing map entry (null) as unsupported, so a channel
            // must both implement the interface and have the entry set to true.
            if (channel instanceof IOptionalFeatureDisplayContrast && Boolean.TRUE.equals(((IOptionalFeature) channel).getSupportedOptionalFeatures().get(IOptionalFeatureDisplayContrast.class.getSimpleName()))) {
                Integer contrast = ((IOptionalFeatureDisplayContrast) channel).getDisplayContrast();
                if (contrast != null) {
                    current = contrast;
                }
            }
        }
        DisplayContrastDialogFragment.newInstance(current, value -> setDisplayContrast(channelGroup, value))
                .show(getSupportFragmentManager(), "DisplayContrastDialog");
    }

    private boolean identifyOem(ChannelGroup channelGroup, Message pendingMessage) {
        // If no channel supports OEM identification, channelIndex stays -1 and the command is
        // still sent with that index; the method returns true in every case.
        int channelIndex = -1;
        Iterator<FunctionalChannel> iterator = channelGroup.getChannels().iterator();
        while (iterator.hasNext()) {
            FunctionalChannel channel = iterator.next();
            if (channel instanceof IFeatureIdentifyOemType && ((IFeatureIdentifyOemType) channel).isIdentifyOemSupported()) {
                channelIndex = channel.getIndex();
                break;
            }
        }
        SetIdentifyOem cmd = new SetIdentifyOem(channelGroup.getDevice().getId(), channelIndex);
        ResponseCallback<Void> callback = (ResponseCallback<Void>) result -> dismissProgressDialog(result);
        this.progressDialog2 = showProgressDialog(dialog -> cancelIdentifyOem(dialog));
        this.channelCommandSender.sendSetIdentifyOem(cmd, callback, this.defaultErrorListener);
        return true;
    }

    private void onIdentifyOemResult(Void empty) {
        this.progressDialog2.dismiss();
    }

    private void onDisplayContrastResult(Void empty) {
        this.progressDialog2.dismiss();
    }

    private void showAccelerationSensorModeDialogs(ChannelGroup channelGroup) {
        if (this.device == null) {
            return;
        }
        for (final FunctionalChannel channel : channelGroup.getChannels()) {
            IFeatureAccelerationSensorMode.AccelerationSensorMode mode = ((IFeatureAccelerationSensorMode) channel).getAccelerationSensorMode();
            String[] items = new String[]{
                    getString(R.string.acceleration_sensor_mode_motion),
                    getString(R.string.acceleration_sensor_mode_flat)
            };
            // Only ANY_MOTION selects index 0 ("motion"); every other mode, including null, falls
            // to index 1 ("flat").
            int current = mode == IFeatureAccelerationSensorMode.AccelerationSensorMode.ANY_MOTION ? 0 : 1;
            SimpleRadioButtonDialogFragment fragment = SimpleRadioButtonDialogFragment.newInstance(
                    R.string.acceleration_sensor_mode,
                    getString(R.string.acceleration_sensor_mode_description),
                    R.string.confirm,
                    R.string.cancel,
                    current,
                    items
            );
            fragment.setPositiveListener((OnItemSelectedListener<String>) (selectedIndex, value) -> setAccelerationSensorMode(channel, selectedIndex, value));
            fragment.show(getSupportFragmentManager(), null);
        }
    }

    private void openDoorLockLockedOffsetActivity(ChannelGroup channelGroup) {
        String deviceId = channelGroup.getDevice().getId();
        int index = channelGroup.getIndex();
        ChannelGroup.OptionalFeatureType optionType = channelGroup.getType();
        String title = getString(R.string.door_lock_end_stop_offset_locked);
        String description = getString(R.string.door_lock_end_stop_offset_locked_description);
        int offset = 0;
        IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition neutralPosition = IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.HORIZONTAL;
        IFeatureDoorLockDirection.DoorLockDirection doorDirection = IFeatureDoorLockDirection.DoorLockDirection.LEFT;

        // Later channels overwrite earlier ones, so the last channel that provides a value wins.
        // Without any provider, the offset stays 0, the neutral position HORIZONTAL and the
        // direction LEFT.
        for (FunctionalChannel channel : channelGroup.getChannels()) {
            if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureDoorLockEndStopOffsetLocked.class)) {
                IOptionalFeatureDoorLockEndStopOffsetLocked feature = (IOptionalFeatureDoorLockEndStopOffsetLocked) channel;
                offset = feature.getDoorLockEndStopOffsetLocked().getValue();
            }
            if (channel instanceof IFeatureDoorLockNeutralPosition) {
                IFeatureDoorLockNeutralPosition neutral = (IFeatureDoorLockNeutralPosition) channel;
                neutralPosition = neutral.getDoorLockNeutralPosition();
            }
            if (channel instanceof IFeatureDoorLockDirection) {
                IFeatureDoorLockDirection direction = (IFeatureDoorLockDirection) channel;
                doorDirection = direction.getDoorLockDirection();
            }
        }

        // The images depend on all three inputs, so the neutral position and direction must be
        // collected before this call.
        int[] drawables = endStopOffsetDrawables(optionType, neutralPosition, doorDirection);
        Intent intent = DoorLockEndStopOffsetActivity.createIntent(this, deviceId, index, optionType, offset, title, description, drawables);
        startActivity(intent);
    }

    private void onDelayCompensationCancelled(DialogInterface dialog) {
        this.deviceCommands.cancelRequest(SetDelayCompensationValue.class);
    }

    private void sendGlobalPumpControl(FunctionalChannel channel, int selectedIndex, String value) {
        // In this setting index 1 means enabled, unlike the router module and pulse width
        // modulation handlers, where index 0 means enabled; the item order of the dialog that
        // calls this must match.
        boolean enabled = selectedIndex == 1;
        SetGlobalPumpControl cmd = new SetGlobalPumpControl(deviceId, channel.getIndex(), enabled);
        this.progressDialog2 = showProgressDialog(dialog -> resetGlobalPumpControl(dialog));
        this.deviceCommands.sendSetGlobalPumpControl(cmd, result -> dismissProgressAfterReset(result), this.defaultErrorListener);
    }

    private void showNeutralPositionDialogs(ChannelGroup channelGroup) {
        if (this.device == null) {
            return;
        }
        for (final FunctionalChannel channel : channelGroup.getChannels()) {
            IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition position = ((IFeatureAccelerationSensorNeutralPosition) channel).getAccelerationSensorNeutralPosition();
            SimpleRadioButtonDialogFragment fragment = SimpleRadioButtonDialogFragment.newInstance(
                    R.string.neutral_position,
                    getString(R.string.neutral_position_description),
                    R.string.confirm,
                    R.string.cancel,
                    position == IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition.VERTICAL ? 0 : 1,
                    new String[]{
                            getString(R.string.neutral_position_vertical),
                            getString(R.string.neutral_position_horizontal)
                    }
            );
            fragment.setPositiveListener((OnItemSelectedListener<String>) (selectedIndex, value) -> setAccelerationSensorNeutralPosition(channel, selectedIndex, value));
            fragment.show(getSupportFragmentManager(), null);
        }
    }

    private void openDoorLockOpenOffsetActivity(ChannelGroup channelGroup) {
        String deviceId = channelGroup.getDevice().getId();
        int index = channelGroup.getIndex();
        ChannelGroup.OptionalFeatureType optionType = channelGroup.getType();
        String title = getString(R.string.door_lock_end_stop_offset_locked);
        String description = getString(R.string.door_lock_end_stop_offset_locked_description);
        int offset = 0;
        IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition neutralPosition = IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.HORIZONTAL;
        IFeatureDoorLockDirection.DoorLockDirection doorDirection = IFeatureDoorLockDirection.DoorLockDirection.LEFT;

        // The same last-one-wins rule and defaults as the locked variant apply here, but the
        // offset is read from the open end stop.
        for (FunctionalChannel channel : channelGroup.getChannels()) {
            if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureDoorLockEndStopOffsetOpen.class)) {
                IOptionalFeatureDoorLockEndStopOffsetOpen feature = (IOptionalFeatureDoorLockEndStopOffsetOpen) channel;
                offset = feature.getDoorLockEndStopOffsetOpen().getValue();
            }
            if (channel instanceof IFeatureDoorLockNeutralPosition) {
                IFeatureDoorLockNeutralPosition neutral = (IFeatureDoorLockNeutralPosition) channel;
                neutralPosition = neutral.getDoorLockNeutralPosition();
            }
            if (channel instanceof IFeatureDoorLockDirection) {
                IFeatureDoorLockDirection direction = (IFeatureDoorLockDirection) channel;
                doorDirection = direction.getDoorLockDirection();
            }
        }

        int[] drawables = endStopOffsetDrawables(optionType, neutralPosition, doorDirection);
        Intent intent = DoorLockEndStopOffsetActivity.createIntent(this, deviceId, index, optionType, offset, title, description, drawables);
        startActivity(intent);
    }
}
