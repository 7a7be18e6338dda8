package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorTriggerAngle;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureChangeOverDelay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDelayCompensation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEndpositionAutoDetection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingLoadType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePowerSupplyCurrent;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureHoldTime;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureMountingOrientation;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetEndpositionAutoDetectionEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingLoadType;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingValveType;
import de.eq3.pscc.android.api.dto.device.configuration.SetMountingOrientation;
import de.eq3.pscc.android.api.dto.device.configuration.SetOperationLock;
import de.eq3.pscc.android.api.dto.device.configuration.SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetSignalBrightness;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpFollowUpTimeForGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetValvePositionThreshold;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.TwoClickableImageDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.RadioDetailItem;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioDetailButtonDialogFragment;
import de.eq3.pscc.android.ui.devices.configuration.internalLinks.DeviceInternalLinkConfigurationActivity;
import java.util.Arrays;

/**
 * Screen for editing a device's per-channel settings. Each setting opens a dialog, and a confirmed
 * choice is sent as a command through the device or group service.
 */
public class DeviceConfigurationActivity extends FlowActivity
        implements ArcViewConfigBaseDialogFragment.OnArcValueSelectedListener,
        DeviceConfigurationAdapter.DeviceAdapterConfigurationListener {

    private static final String TAG = DeviceConfigurationActivity.class.getName();

    private DeviceCommandService deviceCommands;

    private GroupService groupApi;

    /**
     * Shared by every command that opens its own progress dialog, so only one such dialog can be
     * tracked at a time. The dismiss helpers below assume it was assigned before the command was
     * sent.
     */
    private ProgressDialog progressDialog2;

    private Device device;

    private String deviceId;

    /**
     * Records which value the next arc dialog result belongs to, together with selectedChannel.
     */
    private PendingSetting pendingSetting;

    private FunctionalChannel selectedChannel;

    /**
     * The dialog gives brightness as a whole percent, and the command takes a fraction, for
     * example 75 becomes 0.75.
     */
    private void sendSignalBrightness(FeatureDisplayItem item, int bright) {
        String deviceId = item.getDevice().getId();
        int channelIndex = item.getChannelIndex();
        double value = bright / (double) 100;
        SetSignalBrightness setSignalBrightness =
                new SetSignalBrightness(deviceId, channelIndex, value);

        showProgressForCommand(SetSignalBrightness.class);
        deviceCommands.sendSetSignalBrightness(setSignalBrightness,
                (ResponseCallback<Void>) destinationAddress -> {
                    dismissProgressAfterLoad(destinationAddress);
                }, defaultErrorListener);
    }


    /**
     * NOT_INITIALIZED stands for no value dialog awaiting a result.
     */
    private enum PendingSetting {
        TEMPERATURE_OFFSET, EMERGENCY_COOLING_VALUE, EMERGENCY_HEATING_VALUE,
        FROST_PROTECTION_TEMPERATURE,
        ACCELERATION_SENSOR_TRIGGER_ANGLE, HEAT_DEMAND_UPPER_THRESHOLD,
        HEAT_DEMAND_LOWER_THRESHOLD, NOT_INITIALIZED
    }

    /**
     * Runs when the progress dialog for this command is cancelled, and registers the handler for
     * the command class again.
     */
    private void cancelPulseWidthModulationSetting(DialogInterface dialog) {
        deviceCommands.registerHandler(SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled.class);
    }

    private void cancelHeatingLoadType(DialogInterface dialog) {
        deviceCommands.registerHandler(SetHeatingLoadType.class);
    }

    /**
     * Opens one dialog per channel in the item. Every channel must implement the sensitivity
     * feature, or the cast throws ClassCastException.
     */
    private void showAccelerationSensorSensitivityDialogs(FeatureDisplayItem item) {
        if (device != null) {
            for (FunctionalChannel channel : item.getChannels()) {
                IFeatureAccelerationSensorSensitivity featureAccelerationSensorSensitivity =
                        (IFeatureAccelerationSensorSensitivity) channel;
                IFeatureAccelerationSensorSensitivity.AccelerationSensorSensitivity
                        currentAccelerationSensorSensitivity = featureAccelerationSensorSensitivity.getAccelerationSensorSensitivity();
                // The option order must follow the declaration order of
                // AccelerationSensorSensitivity, because the preselected entry is the current
                // value's ordinal and the chosen index is passed on as is.
                String[] accelerationSensorSensitivityArray = new String[]{
                        getString(R.string.acceleration_sensor_sensitivity_16g_short),
                        getString(R.string.acceleration_sensor_sensitivity_8g_short),
                        getString(R.string.acceleration_sensor_sensitivity_4g_short),
                        getString(R.string.acceleration_sensor_sensitivity_2g_short),
                        getString(R.string.acceleration_sensor_sensitivity_2gp_short),
                        getString(R.string.acceleration_sensor_sensitivity_2gpp_short)};
                SimpleRadioButtonDialogFragment simpleRadioButtonDialogFragment =
                        SimpleRadioButtonDialogFragment
                                .newInstance(R.string.passage_sensor_sensitivity_title_label,
                                        getString(R.string.acceleration_sensor_sensitivity_description),
                                        R.string.confirm,
                                        R.string.cancel,
                                        currentAccelerationSensorSensitivity.ordinal(),
                                        accelerationSensorSensitivityArray
                                );
                simpleRadioButtonDialogFragment.setPositiveListener((index, label) -> setAccelerationSensorSensitivity(channel, index, label));
                simpleRadioButtonDialogFragment.show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Returns without showing anything when the device or the item's channels are missing.
     */
    private void showHoldTimeDialog(FeatureDisplayItem item) {
        if (device == null) return;
        if (item.getChannels() == null) return;
        int currentHoldTime = 0;
        // Only the first channel that supports hold time sets the preselection. Without such a
        // channel the first option stays selected.
        for (FunctionalChannel channel : item.getChannels()) {
            if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureHoldTime.class)) {
                IOptionalFeatureHoldTime feature = (IOptionalFeatureHoldTime) channel;
                IOptionalFeatureHoldTime.HoldTime holdTime = feature.getHoldTime();
                // The labels below must keep the order of HoldTime.values(), since this index
                // picks the preselected label.
                currentHoldTime = Arrays.asList(IOptionalFeatureHoldTime.HoldTime.values())
                        .indexOf(holdTime);
                break;
            }
        }
        SimpleRadioButtonDialogFragment dialogFragment = SimpleRadioButtonDialogFragment
                .newInstanceWithTitle(getString(R.string.hold_time),
                        getString(R.string.hold_time_description),
                        getString(R.string.confirm),
                        getString(R.string.cancel), currentHoldTime, new String[]{
                                getString(R.string.hold_time_standard),
                                String.format("%s (%d%s)",
                                        getString(R.string.hold_time_long),
                                        IOptionalFeatureHoldTime.HoldTime.LONG.getDuration(),
                                        getString(R.string.seconds_short)),
                                String.format("%s (%d%s)",
                                        getString(R.string.hold_time_extra_long),
                                        IOptionalFeatureHoldTime.HoldTime.EXTRA_LONG.getDuration(),
                                        getString(R.string.seconds_short))});
        HoldTimeSelectionListener listener = new HoldTimeSelectionListener(this, item);
        dialogFragment.setNegativeListener(listener);
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
    }

    private void dismissProgressDialog2(Void void1) {
        progressDialog2.dismiss();
    }

    /**
     * Index 0 maps to LOAD_BALANCING and 1 to LOAD_COLLECTION. Any other index falls back to
     * LOAD_BALANCING.
     */
    private void setHeatingLoadType(FunctionalChannel channel, int index, String whatever) {
        IFeatureHeatingLoadType.HeatingLoadType heatingLoadType = IFeatureHeatingLoadType.HeatingLoadType.LOAD_BALANCING;
        switch (index) {
            case 0:
                heatingLoadType = IFeatureHeatingLoadType.HeatingLoadType.LOAD_BALANCING;
                break;
            case 1:
                heatingLoadType = IFeatureHeatingLoadType.HeatingLoadType.LOAD_COLLECTION;
                break;
        }

        // The command targets the deviceId field, not the device of the channel's item.
        SetHeatingLoadType setHeatingLoadType = new SetHeatingLoadType(heatingLoadType, channel.getIndex(),
                deviceId);
        progressDialog2 = showProgressDialog(this::cancelHeatingLoadType);
        deviceCommands.sendSetHeatingLoadType(setHeatingLoadType, destinationAddress -> {
            dismissProgressAfterHeatingLoad(destinationAddress);
        }, defaultErrorListener);
    }

    /**
     * The cast result is null only when the channel itself is null, so the check skips null
     * entries only.
     */
    private void showAccelerationSensorTriggerAngleDialogs(FeatureDisplayItem item) {
        if (device != null) {
            for (FunctionalChannel channel : item.getChannels()) {
                IFeatureAccelerationSensorTriggerAngle accelerationSensorTriggerAngle =
                        (IFeatureAccelerationSensorTriggerAngle) channel;
                if (accelerationSensorTriggerAngle != null) {
                    // These must be set before the dialog shows, so the arc selection callback
                    // knows which channel and setting the value is for. With several channels, the
                    // last one in the loop wins.
                    selectedChannel = channel;
                    pendingSetting = PendingSetting.ACCELERATION_SENSOR_TRIGGER_ANGLE;
                    AccelerationSensorTriggerAngleDialogFragment
                            .newInstance(accelerationSensorTriggerAngle.getAccelerationSensorTriggerAngle(),
                                    R.string.acceleration_sensor_trigger_angle)
                            .show(getSupportFragmentManager(), null);
                }
            }
        }
    }


    private void startInternalLinkConfiguration(FeatureDisplayItem item) {
        Intent intent = DeviceInternalLinkConfigurationActivity
                .createIntent(this, item.getDevice().getId(), item.getChannelIndex());
        startActivity(intent);
    }

    /**
     * The slider gives a percent and the command takes a fraction, for example 40 becomes 0.4.
     */
    private void setValvePositionThreshold(BaseHeatDemandRuleGroup group, int progress) {
        SetValvePositionThreshold setValvePositionThreshold = new SetValvePositionThreshold(group.getId(),
                (progress / (double) 100));
        showProgressForCommand(SetValvePositionThreshold.class);
        groupApi.setValvePositionThreshold(setValvePositionThreshold, this::onValvePositionThresholdSet, defaultErrorListener);
    }

    private void dismissProgressAfterValveThreshold(Void ignored) {
        progressDialog2.dismiss();
    }

    private void dismissProgressAfterHeatingLoad(Void destinationAddress) {
        progressDialog2.dismiss();

    }

    /**
     * Opens one dialog per channel, and every channel must implement the blind mode feature.
     */
    private void showBlindModeDialogs(FeatureDisplayItem item) {
        if (device != null) {
            for (IFunctionalChannel channel : item.getChannels()) {
                IFeatureBlindMode blindMode = (IFeatureBlindMode) channel;
                final boolean active = blindMode.isBlindModeActive();
                // Active blind mode preselects entry 0 (blind mode), otherwise entry 1 (shutter
                // mode). This must match the item order below.
                int checkedItem = 0;
                if (active) checkedItem = 0;
                else checkedItem = 1;

                RadioDetailItem[] items = new RadioDetailItem[2];
                items[0] = new RadioDetailItem(getString(R.string.blind_mode),
                        getString(R.string.blind_mode_detail));
                items[1] = new RadioDetailItem(getString(R.string.shutter_mode),
                        getString(R.string.shutter_mode_detail));

                SimpleRadioDetailButtonDialogFragment dialog =
                        SimpleRadioDetailButtonDialogFragment
                                .newInstance(R.string.category_operation_mode, getString(
                                        R.string.blind_mode_description),
                                        R.string.confirm,
                                        R.string.cancel,
                                        checkedItem,
                                        items
                                );

                dialog.setPositiveListener((index, label) -> setBlindModeActive(channel,
                        index, label));
                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    private void showMountingOrientationDialog(FeatureDisplayItem finalItem) {
        if (device == null) return;
        if (finalItem.getChannels() == null) return;
        int mountingOrientation = 0;

        // only the first channel that supports the mounting orientation decides
        for (FunctionalChannel channel : finalItem.getChannels()) {
            // The instanceof test only covers IOptionalFeature, so a channel lacking the mounting
            // orientation interface would fail the cast. Support is then read from a map keyed by
            // the interface's simple name. A missing entry counts as unsupported.
            if (channel instanceof IOptionalFeature) {
                IOptionalFeatureMountingOrientation orientation =
                        (IOptionalFeatureMountingOrientation) channel;
                Boolean supportStatus = orientation.getSupportedOptionalFeatures()
                        .get(IOptionalFeatureMountingOrientation.class.getSimpleName());
                if (!Boolean.TRUE.equals(supportStatus)) continue;
                // Any orientation other than LEFT preselects entry 1.
                if (orientation.getMountingOrientation() != IOptionalFeatureMountingOrientation
                        .Orientation.LEFT) {
                    mountingOrientation = 1;
                }
                break;
            }
        }

        // Copied to a final local so the anonymous listener below can capture it.
        final int initialOrientation = mountingOrientation;

        String title = getString(R.string.mounting_orientation);
        String description = getString(R.string.mounting_orientation_description);
        String confirm = getString(R.string.confirm);
        String cancel = getString(R.string.cancel);
        int posInactive = R.drawable.ic_display_mounting_right;
        int negInactive = R.drawable.ic_display_mounting_left;
        String posDescription = getString(R.string.mounting_orientation_1);
        String negDescription = getString(R.string.mounting_orientation_2);
        String[] descriptions = new String[]{posDescription, negDescription};
        TwoClickableImageDialogFragment fragment =
                TwoClickableImageDialogFragment.newInstance(title, description, title,
                        descriptions, confirm, cancel,
                        initialOrientation,
                        new int[]{negInactive}, new int[]{posInactive}, descriptions);
        fragment.setDialogActionListener(new OnDialogActionListener() {

            @Override
            public void onPositiveAction(int index, Object object) {
                // Confirming the preselected entry sends nothing.
                if (index == initialOrientation) return;

                // Entry 0 is LEFT and every other entry is RIGHT.
                IOptionalFeatureMountingOrientation.Orientation orientation =
                        index == 0 ? IOptionalFeatureMountingOrientation.Orientation.LEFT : IOptionalFeatureMountingOrientation.Orientation.RIGHT;
                SetMountingOrientation setMountingOrientation =
                        new SetMountingOrientation(finalItem.getDevice().getId(),
                                finalItem.getChannelIndex(),
                                orientation);

                showProgressForCommand(SetMountingOrientation.class);
                deviceCommands.sendSetMountingOrientation(setMountingOrientation,
                        (ResponseCallback<Void>) destinationAddress -> {
                            dismissProgressDialog(destinationAddress);
                        }, defaultErrorListener);
            }

            private void dismissProgressDialog(Void v) {
                progressDialog2.dismiss();
            }

            @Override
            public void onNegativeAction() {
                // noop
            }
        });

        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    private void cancelEndpositionAutoDetection(DialogInterface dialog) {
        deviceCommands.registerHandler(SetEndpositionAutoDetectionEnabled.class);
    }

    /**
     * Index 0 maps to NORMALLY_CLOSE and 1 to NORMALLY_OPEN. Any other index falls back to
     * NORMALLY_CLOSE.
     */
    private void setHeatingValveType(FunctionalChannel functionalChannel, int index,
                                     String whatever) {
        IFeatureHeatingValveType.HeatingValveType heatingValveType = IFeatureHeatingValveType.HeatingValveType.NORMALLY_CLOSE;
        switch (index) {
            case 0:
                heatingValveType = IFeatureHeatingValveType.HeatingValveType.NORMALLY_CLOSE;
                break;
            case 1:
                heatingValveType = IFeatureHeatingValveType.HeatingValveType.NORMALLY_OPEN;
                break;
        }

        SetHeatingValveType setHeatingValveType = new SetHeatingValveType(deviceId,
                functionalChannel.getIndex(),
                heatingValveType);
        // Cancelling the progress dialog runs cancelHeatingValveType.
        progressDialog2 = showProgressDialog(this::cancelHeatingValveType);
        deviceCommands.sendSetHeatingValveType(
                setHeatingValveType, destAddr -> {
                    onHeatingValveTypeSaved(destAddr);
                }, defaultErrorListener
        );
    }

    private void showChangeOverDelayDialogs(FeatureDisplayItem item) {
        if (device != null) {
            for (IFunctionalChannel channel : item.getChannels()) {
                IFeatureChangeOverDelay changeOverDelay = (IFeatureChangeOverDelay) channel;
                // Lets the user pick the changeover delay between 0.5 and 24.9, starting from the
                // channel's current value.
                OnePointOneFloatPickerDialogFragment fragment =
                        OnePointOneFloatPickerDialogFragment.newInstance(changeOverDelay.getChangeOverDelay(), 0.5, 24.9, R.string.changeover_delay, null);
                fragment.setListener(value -> sendChangeOverDelay(channel, value));
                fragment.show(getSupportFragmentManager(), null);
            }
        }
    }

    private void showPowerSupplyCurrentDialog(FeatureDisplayItem item) {
        if (device == null) return;
        if (item.getChannels() == null) return;
        // Falls back to 0.65 A, the picker's lower bound, when no channel has the feature.
        float initialValue = 0.65f;
        // No break, so the last matching channel decides the initial value.
        for (FunctionalChannel channel : item.getChannels()) {
            if (channel instanceof IFeaturePowerSupplyCurrent) {
                IFeaturePowerSupplyCurrent powerSupplyCurrent =
                        (IFeaturePowerSupplyCurrent) channel;
                // The device reports milliamperes and the picker works in amperes, for example
                // 1500 becomes 1.5.
                initialValue = (float) powerSupplyCurrent.getPowerSupplyCurrent() / 1000f;
            }
        }
        PowerSupplyCurrentDialogFragment.OnValueChangedListener changeListener = (float newValue) -> {
            sendPowerSupplyCurrent(item, newValue);
        };
        // The picker is bounded to 0.65 to 3 A.
        PowerSupplyCurrentDialogFragment.newInstance(R.string.power_supply_current_rating,
                R.string.power_supply_current_rating_description,
                0.65f, 3f, initialValue, PowerSupplyCurrentDialogFragment.CurrentUnit.AMPERE, true,
                changeListener).show(getSupportFragmentManager(), null);
    }

    private void dismissProgressAfterPowerSupply(Void destinationAddress) {
        progressDialog2.dismiss();
    }

    private void dismissProgressAfterOperationLock(Void v) {
        progressDialog2.dismiss();
    }

    private void cancelOperationLock(DialogInterface dialog) {
        deviceCommands.registerHandler(SetOperationLock.class);
    }

    /**
     * Every channel must implement the delay compensation feature, because the cast below is
     * unchecked.
     */
    private void showDelayCompensationDialogs(FeatureDisplayItem item) {
        if (device != null) {
            for (IFunctionalChannel channel : item.getChannels()) {
                boolean specialValue = false;
                if (channel instanceof IFeatureEndpositionAutoDetection) {
                    IFeatureEndpositionAutoDetection endpositionAutoDetection =
                            (IFeatureEndpositionAutoDetection) channel;
                    // The automatic option is offered only when end position auto detection is
                    // both supported and enabled.
                    specialValue = endpositionAutoDetection.isEndpositionAutoDetectionEnabled() && endpositionAutoDetection.isSupportingEndpositionAutoDetection();
                }
                // Ordinary values range from 0.0 to 12.6. The value 12.7 lies just above that
                // range and is reserved for the automatic label, which is passed as null when
                // automatic is not offered.
                OnePointOneFloatPickerDialogFragment delayDialog = OnePointOneFloatPickerDialogFragment
                .newInstanceWithSpecialValue(
                        ((IFeatureDelayCompensation) channel).getDelayCompensationValue(), 0.0,
                        12.6, R.string.delay_compensation, R.string
                                .delay_compensation_description, specialValue ? Integer.valueOf(R.string.delay_compensation_automatic) : null, 12.7);
                delayDialog.setListener((value) -> {
                    sendDelayCompensation(channel, value);
                });
                delayDialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    private void showPulseWidthModulationDialogs(FeatureDisplayItem item) {
        if (device != null) {
            for (FunctionalChannel channel : item.getChannels()) {
                IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition pulseWidthModulation =
                        (IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition) channel;
                // Enabled preselects entry 0 (activate), otherwise entry 1 (deactivate).
                final boolean active = pulseWidthModulation.isPulseWidthModulationAtLowFloorHeatingValvePositionEnabled();
                int checkedItem = 0;
                if (active) checkedItem = 0;
                else checkedItem = 1;
                SimpleRadioButtonDialogFragment dialog =
                        SimpleRadioButtonDialogFragment
                                .newInstance(R.string.pwm_at_low_floor_heating_valve_position,
                                        getString(R.string.pwm_at_low_floor_heating_valve_position_description),
                         R.string.confirm,
                                        R.string.cancel,
                        checkedItem,
                                        new String[]{getString(R.string.activate),
                                                getString(R.string.deactivate)}
                                );
                dialog.setPositiveListener((index, button) ->
                        sendPulseWidthModulationAtLowValvePosition(channel, index, button));
                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    private void dismissProgressAfterPulseWidth(Void destinationAddress) {
        progressDialog2.dismiss();
    }

    /**
     * The slider value is passed unscaled, unlike the valve threshold, which is converted to a
     * fraction.
     */
    private void setPumpFollowUpTime(Group group, int progress) {
        SetPumpFollowUpTimeForGroup pumpFollowUpTimeForGroup =
                new SetPumpFollowUpTimeForGroup(group.getId(), progress);
        // Cancelling the progress dialog runs onPumpFollowUpCancelled.
        progressDialog2 = showProgressDialog(this::onPumpFollowUpCancelled);
        groupApi.setPumpFollowUpTimeForGroup(pumpFollowUpTimeForGroup, this::onAcousticSaved, defaultErrorListener);
    }

    /**
     * Entry 0 means activate and entry 1 means deactivate, so an enabled feature preselects 0.
     * Every channel must implement the feature, or the cast throws.
     */
    private void showEndpositionAutoDetectionDialogs(FeatureDisplayItem item) {
        if (device != null) {
            for (FunctionalChannel channel : item.getChannels()) {
                IFeatureEndpositionAutoDetection endpositionAutoDetection =
                        (IFeatureEndpositionAutoDetection) channel;
                SimpleRadioButtonDialogFragment simpleRadioButtonDialogFragment =
                        SimpleRadioButtonDialogFragment
                                .newInstance(R.string.end_position_auto_detection,
                                        getString(R.string.end_position_auto_detection_description),
                         R.string.confirm,
                                        R.string.cancel,
                                        endpositionAutoDetection.isEndpositionAutoDetectionEnabled()
                                                ? 0 : 1,
                                        new String[]{getString(R.string.activate),
                                                getString(R.string.deactivate)}
                                );
                simpleRadioButtonDialogFragment.setPositiveListener((index, label) ->
                        sendEndpositionAutoDetection(channel, index, label));
                simpleRadioButtonDialogFragment.show(getSupportFragmentManager(), null);
            }
        }
    }
}
