package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBrightnessFilter;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBusMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureCarbonDioxideVisualisation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureOperationLockActive;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureTemperatureOffset;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceIdentify;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpTimes;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorNeutralPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetBlindModeActive;
import de.eq3.pscc.android.api.dto.device.configuration.SetBrightnessFilter;
import de.eq3.pscc.android.api.dto.device.configuration.SetBusMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetContactType;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingCoolingEmergencyValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetMotionBufferActive;
import de.eq3.pscc.android.api.dto.device.configuration.SetMultiModeInputMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpLeadTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetReferenceRunningTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetSignalBrightness;
import de.eq3.pscc.android.api.dto.device.control.ResetEnergyCounter;
import de.eq3.pscc.android.api.dto.device.control.ResetPassageCounter;
import de.eq3.pscc.android.api.dto.device.control.SetIdentify;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpLeadTimeForGroup;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandPumpGroup;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnItemSelectedListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.RadioDetailItem;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.RestErrorHandler;
import java.util.Collection;
import java.util.Random;

/**
 * Opens one dialog per device setting for a channel group and sends the chosen value through the
 * device or group command service. Most sends show a progress dialog, and its cancel action
 * re-registers the handler for that command class.
 */
public class DeviceConfigurationActivity extends FlowActivity implements ArcViewConfigBaseDialogFragment.OnArcValueSelectedListener, DeviceConfigurationAdapter.ConfigurationListener {

    private final int requestId = new Random().nextInt();

    private static final String TAG = DeviceConfigurationActivity.class.getName();
    private Device device;

    private FunctionalChannel selectedChannel;
    /**
     * Shared by every command in this class. Each send replaces it, and each success callback
     * dismisses whichever dialog is stored here at that moment.
     */
    private ProgressDialog progressDialog2;

    private PendingSetting pendingSetting;

    private String deviceId;

    private DeviceCommandService deviceCommands;
    private GroupService groupApi;

    /**
     * Set together with selectedChannel just before a value dialog opens, so both describe the
     * dialog currently on screen.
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

    /**
     * Opens one dialog per channel in the group, so a group of three channels stacks three
     * dialogs. The start value comes from the group only for a HeatingCoolingDemandPumpGroup.
     * Otherwise the channel must implement IFeaturePumpTimes, or the cast throws.
     */
    private void showPumpFollowUpTimeDialog(ChannelGroup channelGroup) {
        if (device != null) {
            for (FunctionalChannel channel : channelGroup.getChannels()) {
                Group group = channelGroup.getGroup();
                int pumpFollowUpTime;
                if (group instanceof HeatingCoolingDemandPumpGroup) {
                    pumpFollowUpTime = ((HeatingCoolingDemandPumpGroup) channelGroup.getGroup()).getPumpFollowUpTime();
                    group = channelGroup.getGroup();
                } else {
                    pumpFollowUpTime = ((IFeaturePumpTimes) channel).getPumpFollowUpTime();
                }

                PumpTimesDialogFragment dialog = PumpTimesDialogFragment
                        .newInstance(pumpFollowUpTime, 2,
                                de.eq3.pscc.android.R.string.pump_follow_up_time,
                                de.eq3.pscc.android.R.string.pump_follow_up_time_description);

                // Any non-null group receives the chosen time, whatever its type. Only a
                // group-less channel group sends the time per channel.
                if (group != null) {
                    final Group finalGroup = group;
                    dialog.setOnPumpTimeSelectedListener((pumpTime) -> setPumpFollowUpTime(finalGroup, pumpTime));
                } else {
                    dialog.setOnPumpTimeSelectedListener((pumpTime) -> sendPumpFollowUpTime(channel, pumpTime));
                }

                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    private void openRemoteActorsActivity(ChannelGroup channelGroup) {
        // A missing group is passed as an empty id, not null.
        startActivity(HDRemoteActorsActivity.createIntent(this,
                channelGroup.getGroup() != null ? channelGroup.getGroup().getId() : "",
                channelGroup.getDevice().getId(),
                String.valueOf(channelGroup.getIndex())));
    }

    private void resendPumpLeadTimeForGroup(DialogInterface dialog) {
        this.groupApi.registerHandler(SetPumpLeadTimeForGroup.class);
    }

    /**
     * Position 0 maps to VERTICAL and every other position to HORIZONTAL. positionText does not
     * affect the command.
     */
    private void setAccelerationSensorNeutralPosition(FunctionalChannel channel, int position, String positionText) {

        IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition neutralPosition;
        if (position == 0) {
            neutralPosition = IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition.VERTICAL;
        } else {
            neutralPosition = IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition.HORIZONTAL;
        }

        SetAccelerationSensorNeutralPosition arguments = new SetAccelerationSensorNeutralPosition(deviceId, channel.getIndex(), neutralPosition);
        // The progress dialog is stored before sending, so the callbacks can dismiss it.
        progressDialog2 = showProgressDialog(DeviceConfigurationActivity.this::resetAccelerationNeutralPosition);

        deviceCommands.sendSetAccelerationSensorNeutralPosition(arguments, this::onPumpLeadSent, new ErrorCallback() {
            @Override
            public void onErrorResponse(final int statusCode) {
                // On an HTTP error the progress dialog is closed before the error is shown.
                progressDialog2.dismiss();
                RestErrorHandler.handleHttpError(DeviceConfigurationActivity.this, statusCode);
            }

            @Override
            public void onErrorResponse(final int statusCode, final ErrorResponse errorResponse) {
                RestErrorHandler.handleError(DeviceConfigurationActivity.this, statusCode, errorResponse);
            }
        });
    }

    /**
     * Follows the same rules as the follow-up time dialog. There is one dialog per channel, a pump
     * group supplies the start value, and any non-null group receives the result.
     */
    private void showPumpLeadTimeDialog(ChannelGroup channelGroup) {
        if (device != null) {
            for (FunctionalChannel channel : channelGroup.getChannels()) {

                Group group = channelGroup.getGroup();
                int pumpLeadTime;

                if (group instanceof HeatingCoolingDemandPumpGroup) {
                    pumpLeadTime = ((HeatingCoolingDemandPumpGroup) channelGroup.getGroup()).getPumpLeadTime();
                    group = channelGroup.getGroup();
                } else {
                    pumpLeadTime = ((IFeaturePumpTimes) channel).getPumpLeadTime();
                }

                PumpTimesDialogFragment dialog = PumpTimesDialogFragment
                        .newInstance(pumpLeadTime, 2,
                                de.eq3.pscc.android.R.string.pump_lead_time,
                                de.eq3.pscc.android.R.string.pump_lead_time_description);

                if (group != null) {
                    final Group finalGroup = group;
                    dialog.setOnPumpTimeSelectedListener((pumpTime) -> sendPumpLeadTimeForGroup(finalGroup, pumpTime));
                } else {
                    dialog.setOnPumpTimeSelectedListener((pumpTime) -> sendPumpLeadTime(channel, pumpTime));
                }

                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Uses the first channel with IFeatureBrightnessFilter. If none has it, index 7 is preselected
     * and -1 is sent as the channel index.
     */
    private void showBrightnessFilterDialog(ChannelGroup channelGroup) {
        if (device != null) {

            int selectedMeasurements = 7;
            int channelId = -1;
            for (FunctionalChannel channel : channelGroup.getChannels()) {
                if (channel instanceof IFeatureBrightnessFilter) {
                    channelId = channel.getIndex();
                    // The stored count is used directly as the radio position. For example, a
                    // stored 3 preselects item 3, which is labelled with quantity 4.
                    selectedMeasurements = ((IFeatureBrightnessFilter) channel).getNumberOfBrightnessMeasurements();
                    break;
                }
            }
            final int channelIndex = channelId;

            // Eight fixed items, positions 0 to 7. Each item's value equals its position, so the
            // value sent is the position chosen.
            SpinnerItem[] items = new SpinnerItem[8];

            // Position 0 uses its own label instead of the plural text.
            items[0] = new SpinnerItem<>(0,
                    getString(de.eq3.pscc.android.R.string.brightness_measurement_latest),
                    null);

            // item i stands for i + 1 measurements
            for (int i = 1; i < 8; i++) {
                items[i] = new SpinnerItem<>(i,
                        getResources().getQuantityString(de.eq3.pscc.android.R.plurals.brightness_measurements, i + 1, i + 1),
                        null);
            }

            SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment
                    .newInstance(de.eq3.pscc.android.R.string.brightness_measurement_filter,
                            getString(de.eq3.pscc.android.R.string.brightness_measurement_filter_description),
                            de.eq3.pscc.android.R.string.confirm,
                            de.eq3.pscc.android.R.string.cancel, selectedMeasurements, items);
            dialog.setNegativeListener(new OnDialogActionListener<SpinnerItem<Integer>>() {
                @Override
                public void onPositiveAction(int position, SpinnerItem<Integer> value) {
                    // Sends the item's value, not its label. channelIndex is captured before the
                    // dialog opens.
                    SetBrightnessFilter arguments = new SetBrightnessFilter(deviceId, channelIndex, value.getValue());

                    // Both method references point into this anonymous listener, not the activity.
                    progressDialog2 = showProgressDialog(this::cancelBrightnessFilter);
                    deviceCommands.sendSetBrightnessFilter(arguments, this::onBrightnessFilterSaved, defaultErrorListener);
                }

                private void onBrightnessFilterSaved(Void response) {
                    progressDialog2.dismiss();
                }

                private void cancelBrightnessFilter(DialogInterface dialogInterface) {
                    deviceCommands.registerHandler(SetBrightnessFilter.class);
                }

                @Override
                public void onNegativeAction() {
                }
            });

            dialog.show(getSupportFragmentManager(), null);
        }

    }

    /**
     * The positions follow the dialog order: 1 is NORMALLY_OPEN, and any other value falls back to
     * NORMALLY_CLOSE.
     */
    private void setContactType(FunctionalChannel channel, int position, String positionText) {
        IFeatureContactType.ContactType contactType = IFeatureContactType.ContactType.NORMALLY_CLOSE;
        if (position == 1) {
            contactType = IFeatureContactType.ContactType.NORMALLY_OPEN;
        }

        SetContactType arguments = new SetContactType(deviceId, channel.getIndex(), contactType);
        progressDialog2 = showProgressDialog(DeviceConfigurationActivity.this::cancelContactType);
        deviceCommands.sendSetContactType(arguments, this::onEventFilterPeriodSaved, defaultErrorListener);

    }

    private void dismissProgressAfterReply(Void reply) {
        this.progressDialog2.dismiss();
    }

    private void cancelMotionBuffer(DialogInterface dialog) {
        this.deviceCommands.registerHandler(SetMotionBufferActive.class);
    }

    private void dismissProgressAfterAck(Void acknowledged) {
        progressDialog2.dismiss();
    }

    /**
     * Every channel in the group must implement IFeatureOperationLockActive, or the cast throws.
     * One dialog opens per channel.
     */
    private void showOperationLockDialog(ChannelGroup channelGroup, boolean isDoorLock) {
        if (device != null) {
            for (FunctionalChannel channel : channelGroup.getChannels()) {
                final FunctionalChannel finalChannel = channel;
                int checked;
                if (((IFeatureOperationLockActive) channel).isOperationLockActive()) {
                    checked = 1;
                } else {
                    checked = 0;
                }

                Integer title;
                String description = null;

                // Only the door-lock variant carries a description. Otherwise it stays null.
                if (isDoorLock) {
                    title = de.eq3.pscc.android.R.string.operation_lock_door_lock;
                    description = getResources().getString(de.eq3.pscc.android.R.string.operation_lock_door_lock_description);
                } else {
                    title = de.eq3.pscc.android.R.string.operation_lock;
                }

                // The options are [activate, deactivate], so the preselection is checked ^ 1. An
                // active lock (1) preselects 0, "activate", and an inactive one (0) preselects 1.
                SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment
                        .newInstance(title, description,
                                de.eq3.pscc.android.R.string.confirm,
                                de.eq3.pscc.android.R.string.cancel, checked ^ 1,
                                new String[]{
                                        getString(de.eq3.pscc.android.R.string.activate),
                                        getString(de.eq3.pscc.android.R.string.deactivate)});

                dialog.setPositiveListener((position, item) -> setOperationLock(finalChannel, position, item));

                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    private void showBusModeDialog(final ChannelGroup channelGroup) {
        // Nothing opens without a loaded device or when the group has no channel list.
        if (device == null) {
            return;
        }

        if (channelGroup.getChannels() == null) {
            return;
        }

        int selected = 0;
        // Stubs is preselected as soon as any channel reports STUBS. Channels without the feature,
        // or a null mode, leave loop selected.
        for (FunctionalChannel functionalChannel : channelGroup.getChannels()) {
            if (functionalChannel instanceof IFeatureBusMode) {
                IFeatureBusMode.BusMode busMode = ((IFeatureBusMode) functionalChannel).getBusMode();
                if (IFeatureBusMode.BusMode.STUBS.equals(busMode)) {
                    selected = 1;
                    break;
                }
            }
        }

        SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment
                .newInstanceWithTitle(getString(de.eq3.pscc.android.R.string.bus_mode),
                        getString(de.eq3.pscc.android.R.string.bus_mode_description),
                        getString(de.eq3.pscc.android.R.string.confirm),
                        getString(de.eq3.pscc.android.R.string.cancel),
                        selected, new String[]{
                                getString(de.eq3.pscc.android.R.string.bus_mode_loop),
                                getString(de.eq3.pscc.android.R.string.bus_mode_stubs)});

        dialog.setNegativeListener(new OnDialogActionListener<String>() {
            @Override
            public void onPositiveAction(int position, String value) {
                // Sends the device id of the channel group and the group's own index, not a
                // channel index.
                String deviceId = channelGroup.getDevice().getId();
                IFeatureBusMode.BusMode busMode;
                // The positions follow the option order [loop, stubs].
                if (position == 0) {
                    busMode = IFeatureBusMode.BusMode.LOOP;
                } else {
                    busMode = IFeatureBusMode.BusMode.STUBS;
                }

                int index = channelGroup.getIndex();
                final SetBusMode setBusMode = new SetBusMode(deviceId, index, busMode);

                showProgressForCommand(SetSignalBrightness.class);

                deviceCommands.sendSetBusMode(setBusMode, (ResponseCallback<Void>) this::onBusModeSent, defaultErrorListener);
            }

            private void onBusModeSent(Void result) {
                String tag = TAG;
                progressDialog2.dismiss();
            }

            @Override
            public void onNegativeAction() {
                // empty
            }
        });

        dialog.show(getSupportFragmentManager(), null);

    }

    private void dismissProgressAfterBusMode(Void reply) {
        progressDialog2.dismiss();
    }

    private void setAccelerationSensorSensitivity(FunctionalChannel channel, int position, String positionText) {

        // The position indexes the enum directly. The dialog items must match the declaration
        // order, and a position outside values() throws ArrayIndexOutOfBoundsException.
        IFeatureAccelerationSensorSensitivity.AccelerationSensorSensitivity sensitivity = IFeatureAccelerationSensorSensitivity.AccelerationSensorSensitivity.values()[position];
        SetAccelerationSensorSensitivity arguments = new SetAccelerationSensorSensitivity(deviceId, channel.getIndex(), sensitivity);

        progressDialog2 = showProgressDialog(DeviceConfigurationActivity.this::onAccelerationSensorSensitivityCancelled);
        deviceCommands.sendSetAccelerationSensorSensitivity(arguments, this::onMulticastRoutingResult, defaultErrorListener);

    }

    /**
     * Asks for confirmation once per channel. Success is ignored, no progress dialog is shown, and
     * errors go to an ActivityErrorListener.
     */
    private void showResetEnergyCounterDialog(ChannelGroup channelGroup) {
        if (device != null) {
            for (FunctionalChannel channel : channelGroup.getChannels()) {
                final FunctionalChannel finalChannel = channel;
                SimpleTwoOptionDecisionDialogFragment dialog = SimpleTwoOptionDecisionDialogFragment
                        .newInstance(getString(de.eq3.pscc.android.R.string.reset_consumption),
                                getString(de.eq3.pscc.android.R.string.reset_consumption_dialog_message),
                                de.eq3.pscc.android.R.string.confirm,
                                de.eq3.pscc.android.R.string.cancel, new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                                    @Override
                                    public void onPositive() {

                                        ResetEnergyCounter resetEnergyCounter
                                                = new ResetEnergyCounter(deviceId, finalChannel.getIndex());
                                        deviceCommands.sendResetEnergyCounter(resetEnergyCounter, (result) -> { }, new ActivityErrorListener(DeviceConfigurationActivity.this));
                                    }

                                    @Override
                                    public void onNegative() {
                                        // empty
                                    }
                                });

                dialog.show(getSupportFragmentManager(), null);

            }
        }
    }

    /**
     * Every channel must implement IFeatureCarbonDioxideVisualisation. The preselection is
     * inverted as for the operation lock: enabled (1) preselects 0, "activate".
     */
    private void showCarbonDioxideVisualisationDialog(ChannelGroup channelGroup) {
        if (device != null) {
            for (FunctionalChannel channel : channelGroup.getChannels()) {
                final FunctionalChannel finalChannel = channel;
                int checked;
                if (((IFeatureCarbonDioxideVisualisation) channel).isCarbonDioxideVisualisationEnabled()) {
                    checked = 1;
                } else {
                    checked = 0;
                }
                SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment
                        .newInstance(de.eq3.pscc.android.R.string.carbon_dioxide_visualisation_enabled,
                                getString(de.eq3.pscc.android.R.string.carbon_dioxide_visualisation_enabled_description),
                                de.eq3.pscc.android.R.string.confirm,
                                de.eq3.pscc.android.R.string.cancel, checked ^ 1,
                                new String[]{
                                        getString(de.eq3.pscc.android.R.string.activate),
                                        getString(de.eq3.pscc.android.R.string.deactivate)});

                dialog.setPositiveListener((OnItemSelectedListener<String>) (item, r) -> setCarbonDioxideVisualisation(finalChannel, item, r));
                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Picks the first channel whose optional-feature map marks IFeatureDeviceIdentify as true,
     * looked up by simple class name. A missing entry counts as unsupported. If no channel
     * matches, -1 is still sent as the index.
     */
    private boolean identifyDevice(final ChannelGroup channelGroup, final Message msg) {
        int index = -1;
        for (FunctionalChannel channel : channelGroup.getChannels()) {
            if (channel instanceof IOptionalFeature) {
                Boolean supported = ((IOptionalFeature) channel).getSupportedOptionalFeatures().get(IFeatureDeviceIdentify.class.getSimpleName());
                if(Boolean.TRUE.equals(supported)) {
                    index = channel.getIndex();
                    break;
                }
            }
        }

        SetIdentify arguments = new SetIdentify(channelGroup.getDevice().getId(), index);

        final ResponseCallback<Void> cb = DeviceConfigurationActivity.this::dismissProgressAfterOperationLock;
        progressDialog2 = showProgressDialog(DeviceConfigurationActivity.this::resetIdentify);
        deviceCommands.sendSetIdentify(arguments, cb, defaultErrorListener);

        // Always reports true once the command is sent. The request's outcome does not change it.
        return true;
    }

    private void cancelMultiModeInputMode(DialogInterface dialog) {
        this.deviceCommands.registerHandler(SetMultiModeInputMode.class);
    }

    private void dismissProgressAfterMotionBuffer(Void result) {
        this.progressDialog2.dismiss();
    }

    private void dismissProgressAfterIdentify(Void result) {
        this.progressDialog2.dismiss();
    }

    /**
     * The loop leaves index at the last channel's index, or 0 for a group without channels.
     */
    private void openPumpProtectionActivity(ChannelGroup channelGroup) {
        int index = 0;
        for (FunctionalChannel channel : channelGroup.getChannels()) {
            index = channel.getIndex();
        }
        Intent intent = DeviceConfigurationProtectionActivity.createIntent(this, device.getId(), index, channelGroup.getGroup(), DeviceConfigurationProtectionActivity.ProtectionType.PUMP);
        startActivity(intent);
    }

    private void showContactTypeDialog(ChannelGroup channelGroup) {
        if (device != null) {
            for (FunctionalChannel channel : channelGroup.getChannels()) {
                final FunctionalChannel finalChannel = channel;
                // Only NORMALLY_CLOSE maps to position 0. Any other type, including null,
                // preselects normally open.
                IFeatureContactType.ContactType contactType = ((IFeatureContactType) channel).getContactType();
                int checked = 0;
                if (contactType == IFeatureContactType.ContactType.NORMALLY_CLOSE) {
                    checked = 0;
                } else {
                    checked = 1;
                }

                SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment
                        .newInstance(de.eq3.pscc.android.R.string.contact_type,
                                getString(de.eq3.pscc.android.R.string.contact_type_description),
                                de.eq3.pscc.android.R.string.confirm,
                                de.eq3.pscc.android.R.string.cancel, checked, new String[]{
                                        getString(de.eq3.pscc.android.R.string.normally_close),
                                        getString(de.eq3.pscc.android.R.string.normally_open)});

                dialog.setPositiveListener((OnItemSelectedListener<String>) (position, positionText) -> setContactType(finalChannel, position, positionText));
                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    private void resendPumpLeadTime(DialogInterface dialog) {
        this.deviceCommands.registerHandler(SetPumpLeadTime.class);
    }

    private void setBlindModeActive(IFunctionalChannel channel, int position, RadioDetailItem positionText) {
        // Position 0 means active, and every other position means inactive.
        boolean isActive = position == 0;

        SetBlindModeActive arguments = new SetBlindModeActive(deviceId, channel.getIndex(), isActive);
        progressDialog2 = showProgressDialog(DeviceConfigurationActivity.this::onBlindModeCancelled);

        deviceCommands.sendSetBlindModeActive(arguments, this::onConfigurationSaved, defaultErrorListener);
    }

    /**
     * Works like the energy counter reset: one confirmation per channel, with no progress dialog
     * and errors routed to an ActivityErrorListener.
     */
    private void showResetPassageCounterDialog(ChannelGroup channelGroup) {
        if (device != null) {
            for (FunctionalChannel channel : channelGroup.getChannels()) {
                final FunctionalChannel finalChannel = channel;
                SimpleTwoOptionDecisionDialogFragment dialog = SimpleTwoOptionDecisionDialogFragment
                        .newInstance(getString(de.eq3.pscc.android.R.string.resetPassageCounter),
                                getString(de.eq3.pscc.android.R.string.resetPassageCounterDialogMessage),
                                de.eq3.pscc.android.R.string.confirm,
                                de.eq3.pscc.android.R.string.cancel, new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                                    @Override
                                    public void onPositive() {

                                        ResetPassageCounter resetPassageCounter
                                                = new ResetPassageCounter(deviceId, finalChannel.getIndex());
                                        deviceCommands.sendResetPassageCounter(resetPassageCounter, (result) -> { }, new ActivityErrorListener(DeviceConfigurationActivity.this));
                                    }

                                    @Override
                                    public void onNegative() {
                                        // empty
                                    }
                                });

                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Without a loaded device nothing opens. Confirming the dialog sends the identify command for
     * this channel group.
     */
    private void showIdentifyDeviceDialog(ChannelGroup channelGroup) {
        if (device == null) {
            return;
        }

        IdentifyDeviceDialogFragment dialog = IdentifyDeviceDialogFragment
                .newInstance((msg) -> identifyDevice(channelGroup, msg));

        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    private void onDoorLockSettingSaved(Void nothing) {
        // The calibration dialog opens only for DOOR_LOCK_SENSOR, and before the progress dialog
        // is dismissed.
        if (device.getType() == DeviceType.DOOR_LOCK_SENSOR) {
            showWaitForCalibrationDialog();
        }

        progressDialog2.dismiss();
    }

    private void dismissProgressAfterReferenceTime(Void nothing) {
        progressDialog2.dismiss();
    }

    private void resendReferenceRunningTime(DialogInterface dialog) {
        this.deviceCommands.registerHandler(SetReferenceRunningTime.class);
    }

    private void resendHeatingCoolingEmergencyValue(DialogInterface dialog) {
        this.deviceCommands.registerHandler(SetHeatingCoolingEmergencyValue.class);
    }

    private void showTemperatureOffsetDialog(ChannelGroup channelGroup) {
        if (device != null) {
            for (FunctionalChannel channel : channelGroup.getChannels()) {

                boolean deviceIsActorInHeatingGroup = false;
                // Only a non-actor device looks up its heating-group devices. The flag becomes
                // true if any of them is an actor. An actor device always passes false.
                if (!DeviceUtil.isActorDevice(device.getType())) {
                    Collection<Device> devicesOfGroup = getCache2().filterDevices(DeviceUtil.getDevicesOfGroupType(this, device, GroupType.HEATING));

                    for (Device groupDevice : devicesOfGroup) {
                        if (DeviceUtil.isActorDevice(groupDevice.getType())) {
                            deviceIsActorInHeatingGroup = true;
                            break;
                        }
                    }
                }

                // The cast throws if the channel lacks IFeatureTemperatureOffset. The null check
                // only catches a null channel.
                IFeatureTemperatureOffset ghost = (IFeatureTemperatureOffset) channel;
                if (ghost != null) {
                    // With several channels, each pass overwrites selectedChannel and
                    // pendingSetting. After the loop they hold the last channel's values while one
                    // dialog per channel is open.
                    selectedChannel = channel;
                    pendingSetting = PendingSetting.TEMPERATURE_OFFSET;
                    TemperatureOffsetDialogFragment dialog = TemperatureOffsetDialogFragment
                            .newInstance((float) ghost.getTemperatureOffset(), deviceIsActorInHeatingGroup);

                    dialog.show(getSupportFragmentManager(), null);
                }
            }
        }
    }

}
