package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockTurns;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureHoldTime;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmSignal;
import de.eq3.pscc.android.api.dto.device.configuration.SetBinaryBehaviorType;
import de.eq3.pscc.android.api.dto.device.configuration.SetBlindModeActive;
import de.eq3.pscc.android.api.dto.device.configuration.SetChangeOverDelay;
import de.eq3.pscc.android.api.dto.device.configuration.SetDelayCompensationValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorHandleType;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockDirection;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockNeutralPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockTurns;
import de.eq3.pscc.android.api.dto.device.configuration.SetEndpositionAutoDetectionEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingCoolingEmergencyValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetHoldTime;
import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandOnTime;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpFollowUpTimeForGroup;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.heating.SetHeatDemandOnTimeRequest;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.DLDTurnsPickerWheelDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.TwoClickableImageDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeviceConfigurationActivity extends FlowActivity implements ArcViewConfigBaseDialogFragment.OnArcValueSelectedListener, DeviceConfigurationAdapter.ConfigurationListener {
    private static final String TAG = DeviceConfigurationActivity.class.getName();
    private DeviceCommandService deviceCommands;
    private GroupService groupApi;
    /**
     * A new random int is drawn for each activity instance, and any int value is possible,
     * including negative ones.
     */
    private final int requestId = new Random().nextInt();

    private String deviceId;
    private Device device;

    private List<Object> configurationItems = new ArrayList<>();
    private DeviceConfigurationAdapter adapter;
    private ProgressDialog progressDialog2;
    private Boolean configLoaded;
    private boolean awaitingResponse;

    /**
     * Offers lever handle (index 0) or knob (index 1) and preselects the value the device
     * currently reports. The chosen type is written back to the channel group's index after
     * authorization.
     */
    private void onDoorHandleTypeClicked(final ChannelGroup channelGroup) {
        String dialogTitle = getString(R.string.dld_settings_handle_type);
        String dialogMessage = getString(R.string.dld_wizard_lock_type);
        String positiveButton = getString(R.string.confirm);
        String negativeButton = getString(R.string.cancel);
        String subtitle = getString(R.string.dld_settings_handle_type);
        String[] descriptions = new String[]{getString(R.string.dld_wizard_lock_type_handle), getString(R.string.dld_wizard_lock_type_knob)};
        int[] leftResources = new int[]{R.drawable.configuration_handle_type_handle};
        int[] rightResources = new int[]{R.drawable.configuration_handle_type_knob};
        IFeatureDoorHandleType.DoorHandleType[] supportedPositions = new IFeatureDoorHandleType.DoorHandleType[]{IFeatureDoorHandleType.DoorHandleType.LEVER_HANDLE, IFeatureDoorHandleType.DoorHandleType.KNOB};

        // Index 0, the lever handle, stays selected when no channel implements the feature or none
        // reports a knob.
        int initialValue = 0;
        for (FunctionalChannel functionalChannel : channelGroup.getChannels()) {
            // Preselect the knob as soon as any channel reports it
            if (functionalChannel instanceof IFeatureDoorHandleType) {
                IFeatureDoorHandleType doorLockTurns = (IFeatureDoorHandleType) functionalChannel;
                IFeatureDoorHandleType.DoorHandleType doorHandle = doorLockTurns.getDoorHandleType();
                if (IFeatureDoorHandleType.DoorHandleType.KNOB.equals(doorHandle)) {
                    initialValue = 1;
                    break;
                }
            }
        }
        TwoClickableImageDialogFragment twoClickableImageDialogFragment =
                TwoClickableImageDialogFragment.newInstance(dialogTitle, dialogMessage, subtitle, descriptions,
                        positiveButton, negativeButton, initialValue, leftResources, rightResources, supportedPositions);

        twoClickableImageDialogFragment.setDialogActionListener(new OnDialogActionListener() {
            private void dismissOnResult(Void result) {
                progressDialog2.dismiss();
            }

            @Override
            public void onPositiveAction(int index, Object identifier) {
                // Any index other than 0 maps to the knob, matching the two-entry descriptions
                // array.
                final SetDoorHandleType command = new SetDoorHandleType(channelGroup.getDevice().getId(), channelGroup.getIndex(), index == 0 ? IFeatureDoorHandleType.DoorHandleType.LEVER_HANDLE : IFeatureDoorHandleType.DoorHandleType.KNOB);

                // Progress is shown before authorization, so it stays visible while the
                // authorization step runs. Only the success callback or the error listener
                // dismisses it.
                showProgressForCommand(SetDoorHandleType.class);

                ResponseCallback<Void> dismiss = result -> dismissOnResult(result);

                // The command is sent only from onAuthorized, using the authorization string it
                // supplies.
                AccessAuthorizationHelper.authorize(DeviceConfigurationActivity.this, new AccessAuthorizationHelper.ChannelSelectionCallback() {
                    @Override
                    public void onAuthorized(String authorization) {
                        deviceCommands.sendSetDoorHandleType(authorization, command, dismiss, refreshErrorListener);
                    }
                });
            }

            @Override
            public void onNegativeAction() {

            }
        });
        twoClickableImageDialogFragment.show(getSupportFragmentManager(), twoClickableImageDialogFragment.getTag());
    }

    /**
     * Dismisses whatever dialog progressDialog2 holds when the callback runs. If a newer command
     * has replaced the field, the earlier dialog is not the one closed.
     */
    private void onSaveCompleted(Void result) {
        progressDialog2.dismiss();
    }

    /**
     * The progress dialog is stored in progressDialog2 before sending, so the success callback
     * dismisses this one. Cancelling it runs cancelChangeOverDelay.
     */
    private void sendChangeOverDelay(IFunctionalChannel functionalChannel, double changeOverDelay) {
        SetChangeOverDelay changeOverDelayCommand = new SetChangeOverDelay(deviceId, functionalChannel.getIndex(), changeOverDelay);
        progressDialog2 = showProgressDialog(this::cancelChangeOverDelay);
        deviceCommands.sendSetChangeOverDelay(changeOverDelayCommand, result -> onContactTypeSaved(result), defaultErrorListener);
    }

    /**
     * Opens the valve protection screen for the group's channel. If the group has several
     * channels, the last one's index is used, and an empty group yields channel 0.
     */
    private void onValveProtectionClicked(ChannelGroup valveGroup) {
        int channelId = 0;
        for (FunctionalChannel functionalChannel : valveGroup.getChannels()) {
            channelId = functionalChannel.getIndex();
        }
        startActivity(DeviceConfigurationProtectionActivity.createIntent(DeviceConfigurationActivity.this, device.getId(), channelId, valveGroup.getGroup(), DeviceConfigurationProtectionActivity.ProtectionType.VALVE));
    }

    /**
     * Offers left (index 0) or right (index 1) locking. The message names the device type,
     * resolved from its type and serialized trade item number.
     */
    private void onLockDirectionClicked(final ChannelGroup channelGroup) {
        String dialogTitle = getString(R.string.dld_settings_lock_direction);
        String dialogMessage = getString(R.string.dld_wizard_lock_direction,
                getString(DeviceUtil.getDeviceTypeStringId(device.getType(), device.getSerializedGlobalTradeItemNumber())));
        String positiveButton = getString(R.string.confirm);
        String negativeButton = getString(R.string.cancel);
        String subtitle = getString(R.string.dld_settings_lock_direction);
        String[] descriptions = new String[]{getString(R.string.left), getString(R.string.right)};
        int[] leftResources = new int[]{R.drawable.configuration_lock_direction_left};
        int[] rightResources = new int[]{R.drawable.configuration_lock_direction_right};
        IFeatureDoorLockDirection.DoorLockDirection[] supportedDirections = new IFeatureDoorLockDirection.DoorLockDirection[]{IFeatureDoorLockDirection.DoorLockDirection.LEFT, IFeatureDoorLockDirection.DoorLockDirection.RIGHT};

        // Left stays preselected unless a channel reports right.
        int initialValue = 0;
        for (FunctionalChannel functionalChannel : channelGroup.getChannels()) {
            // Preselect the right direction as soon as any channel reports it
            if (functionalChannel instanceof IFeatureDoorLockDirection) {
                IFeatureDoorLockDirection doorLockTurns = (IFeatureDoorLockDirection) functionalChannel;
                IFeatureDoorLockDirection.DoorLockDirection doorLockDirection = doorLockTurns.getDoorLockDirection();
                if (IFeatureDoorLockDirection.DoorLockDirection.RIGHT.equals(doorLockDirection)) {
                    initialValue = 1;
                    break;
                }
            }
        }
        TwoClickableImageDialogFragment twoClickableImageDialogFragment =
                TwoClickableImageDialogFragment.newInstance(dialogTitle, dialogMessage, subtitle, descriptions,
                        positiveButton, negativeButton, initialValue, leftResources, rightResources, supportedDirections);

        twoClickableImageDialogFragment.setDialogActionListener(new OnDialogActionListener() {
            // Door lock sensors get the calibration wait dialog on success, and the progress
            // dialog is closed in every case.
            private void onResult(Void result) {
                if (device.getType() == DeviceType.DOOR_LOCK_SENSOR) {
                    showWaitForCalibrationDialog();
                }
                progressDialog2.dismiss();
            }

            private void sendDirection(final SetDoorLockDirection setDoorLockDirection, ResponseCallback<Void> dismissProgress, final ErrorCallback refreshErrorListener, String authorization) {
                deviceCommands.sendSetDoorLockDirection(authorization, setDoorLockDirection, dismissProgress, refreshErrorListener);
            }

            @Override
            public void onPositiveAction(int index, Object identifier) {
                // Index 0 is left, and every other index is right.
                final SetDoorLockDirection command = new SetDoorLockDirection(channelGroup.getDevice().getId(), channelGroup.getIndex(), index == 0 ? IFeatureDoorLockDirection.DoorLockDirection.LEFT : IFeatureDoorLockDirection.DoorLockDirection.RIGHT);
                showProgressForCommand(SetDoorLockDirection.class);

                ResponseCallback<Void> dismissProgress = result -> onResult(result);

                // This listener is local to the direction dialog. Bare HTTP codes go to
                // handleHttpError, while responses that carry an error body go to handlePinError.
                // Both paths dismiss the progress first.
                final ErrorCallback refreshErrorListener = new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int responseCode) {
                        dismissProgressDialog();
                        RestErrorHandler.handleHttpError(DeviceConfigurationActivity.this, responseCode);
                    }

                    @Override
                    public void onErrorResponse(int responseCode, ErrorResponse errorResponse) {
                        dismissProgressDialog();
                        RestErrorHandler.handlePinError(DeviceConfigurationActivity.this, responseCode, errorResponse);
                    }
                };

                AccessAuthorizationHelper.authorize(DeviceConfigurationActivity.this, authorization -> {
                    sendDirection(command, dismissProgress, refreshErrorListener, authorization);
                });
            }

            @Override
            public void onNegativeAction() {

            }
        });
        twoClickableImageDialogFragment.show(getSupportFragmentManager(), twoClickableImageDialogFragment.getTag());
    }

    /**
     * Shows progress first, then sends the turns command only after authorization hands back a
     * token. Errors go to refreshErrorListener.
     */
    private void sendDoorLockTurns(ChannelGroup channelGroup, final ResponseCallback<Void> dismiss, int turns) {
        showProgressForCommand(SetHeatDemandOnTimeRequest.class);

        final SetDoorLockTurns command = new SetDoorLockTurns(channelGroup.getDevice().getId(), channelGroup.getIndex(), turns);
        AccessAuthorizationHelper.authorize(this, new AccessAuthorizationHelper.ChannelSelectionCallback() {
            @Override
            public void onAuthorized(String authorization) {
                deviceCommands.sendSetDoorLockTurns(authorization, command, dismiss, refreshErrorListener);
            }
        });
    }

    /**
     * Runs when the progress dialog is cancelled and registers the handler again for the command
     * class, so a later response for that command is still handled.
     */
    private void onBinaryBehaviorCancelled(DialogInterface dialogInterface) {
        deviceCommands.registerHandler(SetBinaryBehaviorType.class);
    }

    private void onSettingCompleted(Void result) {
        progressDialog2.dismiss();
    }

    private void onUpdateCompleted(Void result) {
        progressDialog2.dismiss();
    }

    /**
     * Hands the full list to the adapter and redraws every row. There is no partial update.
     */
    private void refreshAdapter() {
        adapter.setItems(configurationItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Offers vertical (index 0) or horizontal (index 1) as the neutral position and preselects
     * horizontal only when a channel reports it.
     */
    private void onDoorLockNeutralPositionClicked(final ChannelGroup channelGroup) {
        String dialogTitle = getString(R.string.dld_settings_neutral_position);
        String dialogMessage = getString(R.string.dld_wizard_neutral_position);
        String positiveButton = getString(R.string.confirm);
        String negativeButton = getString(R.string.cancel);
        String subtitle = getString(R.string.neutral_position);
        String[] descriptions = new String[]{getString(R.string.vertical), getString(R.string.horizontal)};
        int[] leftResources = new int[]{R.drawable.configuration_neutral_position_horizontal};
        int[] rightResources = new int[]{R.drawable.configuration_neutral_position_vertical};
        IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition[] supportedDirections = new IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition[]{IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.VERTICAL, IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.HORIZONTAL};

        int initialValue = 0;
        for (FunctionalChannel functionalChannel : channelGroup.getChannels()) {
            // Preselect the horizontal position as soon as any channel reports it
            if (functionalChannel instanceof IFeatureDoorLockNeutralPosition) {
                IFeatureDoorLockNeutralPosition doorLockNeutralPosition = (IFeatureDoorLockNeutralPosition) functionalChannel;
                IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition doorHandle = doorLockNeutralPosition.getDoorLockNeutralPosition();
                if (IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.HORIZONTAL.equals(doorHandle)) {
                    initialValue = 1;
                    break;
                }
            }
        }
        TwoClickableImageDialogFragment twoClickableImageDialogFragment =
                TwoClickableImageDialogFragment.newInstance(dialogTitle, dialogMessage, subtitle, descriptions,
                        positiveButton, negativeButton, initialValue, rightResources, leftResources, supportedDirections);

        twoClickableImageDialogFragment.setDialogActionListener(new OnDialogActionListener() {
            // Same success rule as the lock direction: only door lock sensors show the calibration
            // wait dialog before progress is dismissed.
            private void onResult(Void result) {
                if (device.getType() == DeviceType.DOOR_LOCK_SENSOR) {
                    showWaitForCalibrationDialog();
                }
                progressDialog2.dismiss();
            }

            private void sendPosition(SetDoorLockNeutralPosition command, ResponseCallback<Void> dismiss, String authorization) {
                deviceCommands.sendSetDoorLockNeutralPosition(authorization, command, dismiss, refreshErrorListener);
            }

            @Override
            public void onPositiveAction(int index, Object identifier) {
                // Index 0 is vertical and every other index is horizontal, following the order of
                // descriptions.
                final SetDoorLockNeutralPosition command = new SetDoorLockNeutralPosition(channelGroup.getDevice().getId(), channelGroup.getIndex(), index == 0 ? IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.VERTICAL : IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.HORIZONTAL);
                showProgressForCommand(SetDoorLockNeutralPosition.class);
                ResponseCallback<Void> dismiss = result -> onResult(result);
                AccessAuthorizationHelper.authorize(DeviceConfigurationActivity.this, authorization -> sendPosition(command, dismiss, authorization));
            }

            @Override
            public void onNegativeAction() {

            }
        });
        twoClickableImageDialogFragment.show(getSupportFragmentManager(), twoClickableImageDialogFragment.getTag());
    }

    private void onPumpFollowUpCancelled(DialogInterface dialogInterface) {
        groupApi.registerHandler(SetPumpFollowUpTimeForGroup.class);
    }

    /**
     * Same pattern as the change-over delay. Cancelling runs onDelayCompensationCancelled, and
     * success runs dismissProgressDialog2.
     */
    private void sendDelayCompensation(IFunctionalChannel functionalChannel, double value) {
        SetDelayCompensationValue setDelayCompensationValueCommand = new SetDelayCompensationValue(deviceId, functionalChannel.getIndex(), value);
        progressDialog2 = showProgressDialog(this::onDelayCompensationCancelled);
        deviceCommands.sendSetDelayCompensationValue(setDelayCompensationValueCommand, result -> dismissProgressDialog2(result), defaultErrorListener);
    }

    /**
     * Shows progress keyed by SetHoldTime, then sends the command once authorization supplies a
     * token.
     */
    final void setHoldTime(int period, final ChannelGroup channelGroup) {
        // period is used directly as an index into HoldTime.values(). It must lie between 0 and
        // values().length - 1, or this throws ArrayIndexOutOfBoundsException. Reordering the enum
        // constants changes which hold time each period selects.
        final SetHoldTime command = new SetHoldTime(channelGroup.getDevice().getId(), channelGroup.getIndex(), IOptionalFeatureHoldTime.HoldTime.values()[period]);
        showProgressForCommand(SetHoldTime.class);
        final ResponseCallback<Void> dismiss = (result) -> dismissProgress(result);
        AccessAuthorizationHelper.authorize(this, authorization -> sendHoldTime(command, dismiss, authorization));

    }

    private void onDoorLockTurnsClicked(final ChannelGroup channelGroup) {
        String dialogTitle = getString(R.string.dld_settings_turns);

        String dialogMsg = getString(R.string.dld_wizard_turns);

        // Defaults to one turn when no channel reports turns. Unlike the other pickers there is no
        // break here, so the last matching channel wins.
        int currentTurnsValue = 1;


        for (FunctionalChannel functionalChannel : channelGroup.getChannels()) {
            if (functionalChannel instanceof IFeatureDoorLockTurns) {
                IFeatureDoorLockTurns doorLockTurns = (IFeatureDoorLockTurns) functionalChannel;
                currentTurnsValue = doorLockTurns.getDoorLockTurns();
            }

        }
        final ResponseCallback<Void> dismiss = result -> onDoorLockSettingSaved(result);

        // The literals 1 and 3 are passed alongside the current value. The chosen turns go through
        // sendDoorLockTurns, which confirms with onDoorLockSettingSaved.
        DLDTurnsPickerWheelDialogFragment doorLockTurnsPickerDialog = DLDTurnsPickerWheelDialogFragment.newInstance(currentTurnsValue,
                dialogTitle, dialogMsg, 1, 3,
                turns -> sendDoorLockTurns(channelGroup, dismiss, turns));
        doorLockTurnsPickerDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Progress is keyed by SetHeatDemandOnTimeRequest. Success goes through
     * dismissProgressAfterVisualisation rather than a plain dismiss.
     */
    private void sendHeatDemandOnTime(BaseHeatDemandRuleGroup baseHeatDemandRuleGroup, int minutes) {
        showProgressForCommand(SetHeatDemandOnTimeRequest.class);
        // The group API takes seconds, so the picked minutes are multiplied by 60; for example, 5
        // minutes is sent as 300.
        SetHeatDemandOnTime setHeatDemandOnTime = new SetHeatDemandOnTime(baseHeatDemandRuleGroup.getId(), minutes * 60);
        groupApi.setHeatDemandOnTime(setHeatDemandOnTime, result -> dismissProgressAfterVisualisation(result), defaultErrorListener);
    }


    private void onChangeCompleted(Void result) {
        progressDialog2.dismiss();
    }

    private void onBlindModeCancelled(DialogInterface dialogInterface) {
        deviceCommands.registerHandler(SetBlindModeActive.class);
    }


    private void onEmergencyValueCancelled(DialogInterface dialogInterface) {
        deviceCommands.registerHandler(SetHeatingCoolingEmergencyValue.class);
    }


    /**
     * Keyed by deviceId, the id of the device this screen configures.
     */
    private void showWaitForCalibrationDialog() {
        WaitForDlsCalibrationDialog
                .newInstance(deviceId)
                .show(getSupportFragmentManager(), null);
    }


    private void onAcousticAlarmClicked(ChannelGroup channelGroup) {
        if (device != null) {
            // This is the fallback preselection when no channel reports a signal. When a channel
            // does report one, the value below replaces it.
            IFeatureAcousticAlarmSignal.AcousticAlarmSignal currentState = IFeatureAcousticAlarmSignal.AcousticAlarmSignal.FREQUENCY_RISING;

            // Starts at the fallback's ordinal. The loop below resets it to the position of the
            // reported signal in values(), and for an enum that position equals the ordinal.
            int current = currentState.ordinal();

            FunctionalChannel alarmChannel = null;
            // There is no break, so when several channels carry the feature, the last one supplies
            // both the current signal and the channel index that gets written.
            for (FunctionalChannel functionalChannel : channelGroup.getChannels()) {
                if (functionalChannel instanceof IFeatureAcousticAlarmSignal) {
                    IFeatureAcousticAlarmSignal setAcousticAlarmSignal = (IFeatureAcousticAlarmSignal) functionalChannel;
                    currentState = setAcousticAlarmSignal.getAcousticAlarmSignal();
                    alarmChannel = functionalChannel;
                }
            }
            // The dialog appears only if some channel supports the acoustic signal. With no such
            // channel, or with no device loaded, the click does nothing.
            if (alarmChannel != null) {
                int channelId = alarmChannel.getIndex();

                IFeatureAcousticAlarmSignal.AcousticAlarmSignal[] values = IFeatureAcousticAlarmSignal.AcousticAlarmSignal.values();
                SpinnerItem[] items = new SpinnerItem[values.length];

                // Positions 0 to 8 of this array label the FREQUENCY_* constants in the order the
                // switch lists them. The array needs at least nine entries, or labelling the later
                // signals throws an index exception.
                CharSequence[] acousticSignal = getResources().getTextArray(R.array.alarmsignal_acoustic);

                for (int i = 0; i < values.length; i++) {
                    IFeatureAcousticAlarmSignal.AcousticAlarmSignal value = values[i];
                    if (value.equals(currentState)) {
                        current = i;
                    }
                    String label;
                    switch (value) {
                        // The "off" entry is labelled from a separate string, so the array only
                        // covers the audible signals.
                        case DISABLE_ACOUSTIC_SIGNAL:
                            label = getString(R.string.off);
                            break;
                        case FREQUENCY_RISING:
                            label = acousticSignal[0].toString();
                            break;
                        case FREQUENCY_FALLING:
                            label = acousticSignal[1].toString();
                            break;
                        case FREQUENCY_RISING_AND_FALLING:
                            label = acousticSignal[2].toString();
                            break;
                        case FREQUENCY_ALTERNATING_LOW_HIGH:
                            label = acousticSignal[3].toString();
                            break;
                        case FREQUENCY_ALTERNATING_LOW_MID_HIGH:
                            label = acousticSignal[4].toString();
                            break;
                        case FREQUENCY_HIGHON_OFF:
                            label = acousticSignal[5].toString();
                            break;
                        case FREQUENCY_HIGHON_LONGOFF:
                            label = acousticSignal[6].toString();
                            break;
                        case FREQUENCY_LOWON_OFF_HIGHON_OFF:
                            label = acousticSignal[7].toString();
                            break;
                        case FREQUENCY_LOWON_LONGOFF_HIGHON_LONGOFF:
                            label = acousticSignal[8].toString();
                            break;
                        // Any constant the switch does not list gets an empty label rather than
                        // failing.
                        default:
                            label = "";
                    }

                    items[i] = new SpinnerItem<>(value, label, null);
                }
                SimpleRadioButtonDialogFragment radioButtonDialogFragment = SimpleRadioButtonDialogFragment.newInstance(R.string.acoustic_alarm_signal, null, R.string.confirm, R.string.cancel, current, items);
                radioButtonDialogFragment.setNegativeListener(new OnDialogActionListener<SpinnerItem<IFeatureAcousticAlarmSignal.AcousticAlarmSignal>>() {
                    @Override
                    public void onPositiveAction(int which, SpinnerItem<IFeatureAcousticAlarmSignal.AcousticAlarmSignal> identifier) {
                        // Writes the picked signal to the channel found above, using the device's
                        // id.
                        SetAcousticAlarmSignal setAcousticAlarmSignal = new SetAcousticAlarmSignal(device.getId(), channelId, identifier.getValue());
                        // The dialog is stored before sending so that onSignalSaved dismisses this
                        // exact instance.
                        progressDialog2 = showProgressDialog(dialogInterface -> cancelSignal(dialogInterface));
                        deviceCommands.sendSetAcousticAlarmSignal(setAcousticAlarmSignal,
                                result -> onSignalSaved(result),
                                defaultErrorListener);
                    }

                    @Override
                    public void onNegativeAction() {

                    }

                    private void cancelSignal(DialogInterface dialogInterface) {
                        deviceCommands.registerHandler(SetAcousticAlarmSignal.class);
                    }

                    private void onSignalSaved(Void result) {
                        progressDialog2.dismiss();
                    }
                });
                radioButtonDialogFragment.show(getSupportFragmentManager(), null);


            }

        }
    }

    private void onAcousticSaved(Void result) {
        progressDialog2.dismiss();
    }

    /**
     * Progress is stored first so that dismissProgressAfterPulseWidth can close it. Cancelling
     * runs cancelEndpositionAutoDetection.
     */
    private void sendEndpositionAutoDetection(FunctionalChannel functionalChannel, int maxOperatingTime, String requestId) {
        // Auto-detection is switched on exactly when no maximum operating time is given. For
        // example, 0 sends true and 30 sends false.
        SetEndpositionAutoDetectionEnabled setEndpositionAutoDetectionEnabled = new SetEndpositionAutoDetectionEnabled(deviceId, functionalChannel.getIndex(), maxOperatingTime == 0);
        progressDialog2 = showProgressDialog(this::cancelEndpositionAutoDetection);
        deviceCommands.sendSetEndpositionAutoDetectionEnabled(setEndpositionAutoDetectionEnabled,
                result -> dismissProgressAfterPulseWidth(result),
                defaultErrorListener);
    }

    /**
     * The empty-state text is shown only when no request is pending and the configuration did not
     * load. Nothing in this method hides it again.
     */
    private void updateNoConfigItemsView() {
        if (!awaitingResponse && !configLoaded) {
            TextView noConfigItemsView = (TextView) findViewById(R.id.textViewNoConfigItems);
            noConfigItemsView.setVisibility(View.VISIBLE);
        }
    }


}
