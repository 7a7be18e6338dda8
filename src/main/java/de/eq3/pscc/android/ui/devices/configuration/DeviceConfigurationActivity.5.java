package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import de.eq3.cbcs.platform.api.dto.model.ConnectionType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureImpulseDuration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMinimumFloorHeatingValvePosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionBufferActive;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionDetectionSendInterval;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureNotificationSoundType;
import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorEventFilterPeriod;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorTriggerAngle;
import de.eq3.pscc.android.api.dto.device.configuration.SetAlarmContactType;
import de.eq3.pscc.android.api.dto.device.configuration.SetContactType;
import de.eq3.pscc.android.api.dto.device.configuration.SetDisplayContrast;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingValveType;
import de.eq3.pscc.android.api.dto.device.configuration.SetMinimumFloorHeatingValvePosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetMotionBufferActive;
import de.eq3.pscc.android.api.dto.device.configuration.SetMotionDetectionSendInterval;
import de.eq3.pscc.android.api.dto.device.configuration.SetMultiModeInputMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetNotificationSoundType;
import de.eq3.pscc.android.api.dto.device.configuration.SetPassageSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetPassageTimeout;
import de.eq3.pscc.android.api.dto.device.configuration.SetPermanentFullRx;
import de.eq3.pscc.android.api.dto.group.heating.SetBoilerLeadTime;
import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandLeadGroup;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.groups.HeatDemandRuleWithLeadGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandBoilerGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.LockProfileGroup;
import de.eq3.pscc.android.helper.FeatureTextMapper;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SingleValuePickerWheelDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import java.util.Random;

/**
 * A {@link DeviceConfigurationActivity} represents the UI for a {@link Device} and all its
 * {@link ChannelGroup}s
 */
public class DeviceConfigurationActivity extends FlowActivity
    implements ArcViewConfigBaseDialogFragment.OnArcValueSelectedListener,
               ChannelGroupListener.ConfigurationItemListener {

    private final int requestId = new Random().nextInt();
    private GroupService groupApi;

    private String deviceId;
    private Device device;

    private ProgressDialog progressDialog2;

    private DeviceCommandService deviceCommands;

    /**
     * The boxed Integer and Boolean arguments bind to the Serializable overload of putExtra, so
     * null can be passed. The receiver has to read these extras as Serializable, not with
     * getIntExtra or getBooleanExtra.
     */
    public static Intent createIntent(final Context context, final String deviceId,
                                      final Integer selectedChannelGroupIndex,
                                      final Boolean isSelectedChannel) {
        Intent intent = new Intent(context, DeviceConfigurationActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_SELECTED_CHANNEL_GROUP_INDEX", selectedChannelGroupIndex);
        intent.putExtra("EXTRA_SELECTED_IS_CHANNEL", isSelectedChannel);
        return intent;
    }


    /**
     * Method is defining the handler for clicks on the minimum floor heating valve position
     *
     * @param channel     the channel to send the request to
     * @param whichButton which button in dialog was clicked
     * @param items       the values possible to select
     */
    private void setMinimumFloorHeatingValvePosition(final FunctionalChannel channel,
                                                     final int whichButton, final Object items) {
        // Button 0 ("deactivate") and any index outside 1–4 leave the position at 0. The option
        // order in showMinimumFloorHeatingValvePositionDialog must match these cases.
        double position = 0d;

        // Maps the dialog option to a fraction, not a percentage. For example, button 2 (the "15
        // %" option) sends 0.15.
        switch (whichButton) {
            case 1:
                position = 0.1d;
                break;
            case 2:
                position = 0.15d;
                break;
            case 3:
                position = 0.2d;
                break;
            case 4:
                position = 0.25d;
                break;
            default:
                break;
        }
        SetMinimumFloorHeatingValvePosition request =
            new SetMinimumFloorHeatingValvePosition(deviceId,
                                                    channel.getIndex(),
                                                    position);

        // The field is set before sending because the success callback dismisses whatever
        // progressDialog2 points to. Starting another command before this one answers replaces the
        // reference.
        progressDialog2 = showProgressDialog(this::cancelMinimumFloorValve);

        deviceCommands.sendSetMinimumFloorHeatingValvePosition(request, this::onIdentifyOemResult,
                                                               defaultErrorListener);
    }

    private void cancelContactType(DialogInterface dialog) {
        deviceCommands.registerHandler(SetContactType.class);
    }

    /**
     * Assumes progressDialog2 was set by the send that this callback belongs to.
     */
    private void onContactTypeSaved(Void response) {
        progressDialog2.dismiss();
    }

    private void onTriggerAngleSaved(Void response) {
        progressDialog2.dismiss();
    }

    /**
     * Method is defining the handler for clicks on lead room dialog
     */

    private void showLeadRoomDialog(final ChannelGroup group) {
        // Returns without showing anything until the device has loaded or when the channel group
        // has no group attached.
        if (device == null) {
            return;
        }
        if (group.getGroup() == null) {
            return;
        }

        // The group must be a HeatDemandRuleWithLeadGroup here, otherwise this cast throws
        // ClassCastException.
        HeatDemandRuleWithLeadGroup heatdemandGroup = (HeatDemandRuleWithLeadGroup) group.getGroup();
        String message = getString(R.string.heat_demand_activate_lead_room);
        String text = getString(R.string.heat_demand_activate_lead_room_description);
        String hintOK = getString(R.string.ok);
        String hintCANCEL = getString(R.string.cancel);
        final SpinnerItem<HeatingGroup>[] genericList = buildHeatingGroupList();

        // Stays -1 when no lead group is set or its id matches no entry of the list.
        int activeIdentifierIndex = -1;

        for (int groupIndex = 0; groupIndex < genericList.length; groupIndex++) {
            String leadGroupId = heatdemandGroup.getLeadGroupId();

            if (leadGroupId != null && leadGroupId.equals(genericList[groupIndex].getValue().getId())) {
                activeIdentifierIndex = groupIndex;
                break;
            }
        }

        SimpleRadioButtonDialogFragment simpleDialog = SimpleRadioButtonDialogFragment.newInstanceWithTitle(
            message, text, hintOK, hintCANCEL, activeIdentifierIndex, genericList);
        simpleDialog.setNegativeListener(new OnDialogActionListener()
        {
            private void dismissProgress(final Void response) {
                progressDialog2.dismiss();
            }

            // whichButton indexes genericList, so the dialog items must be shown in the order of
            // buildHeatingGroupList.
            @Override public void onPositiveAction(final int whichButton, final Object itemsObject) {
                String selectedGroupId = genericList[whichButton].getValue().getId();

                showProgressForCommand(SetHeatDemandLeadGroup.class);
                SetHeatDemandLeadGroup request = new SetHeatDemandLeadGroup(heatdemandGroup.getId(),
                                                                            selectedGroupId);
                groupApi.setHeatDemandLeadGroup(request, this::dismissProgress, new ErrorCallback()
                {
                    // Errors without a body only dismiss the progress and show the generic HTTP
                    // error.
                    @Override public void onErrorResponse(final int status) {
                        dismissProgressDialog();
                        RestErrorHandler.handleHttpError(DeviceConfigurationActivity.this, status);
                    }

                    @Override public void onErrorResponse(final int status, final ErrorResponse error) {
                        // Only an invalid assignment target gets its own hint and a progress
                        // dismissal here. All other error codes go to
                        // RestErrorHandler.handleError.
                        if (ErrorCode.INVALID_ASSIGNMENT_TARGET.equals(error.getErrorCode())) {
                            dismissProgressDialog();
                            final String title = getString(R.string.humidity_warning_hint_unassignable_dev_short);
                            final String message = getString(R.string.heat_demand_lead_room_assignment_error_message);
                            SimpleHintDialogFragment.create(title, message).show(getSupportFragmentManager(), null);
                        }
                        else {
                            RestErrorHandler.handleError(DeviceConfigurationActivity.this, status, error);
                        }
                    }
                });
            }

            @Override public void onNegativeAction() {
            }
        });
        simpleDialog.show(getSupportFragmentManager(), null);
    }

    private void cancelHeatingValveType(DialogInterface dialog) {
        deviceCommands.registerHandler(SetHeatingValveType.class);
    }

    private void onHeatingValveTypeSaved(Void response) {
        progressDialog2.dismiss();

    }

    private void setNotificationSoundType(final FunctionalChannel channel, final boolean beeping,
                                          final int whichButton, final String items) {

        // The picked row is used as the SoundType ordinal, so the offered items must follow the
        // enum's declaration order. An index past the last constant throws
        // ArrayIndexOutOfBoundsException.
        IFeatureNotificationSoundType.SoundType soundType =
            IFeatureNotificationSoundType.SoundType.values()[whichButton];
        SetNotificationSoundType request =
            new SetNotificationSoundType(deviceId, channel.getIndex(), soundType, beeping);

        progressDialog2 = showProgressDialog(this::cancelNotificationSoundType);

        deviceCommands.sendSetNotificationSoundType(request, this::onNotificationSoundSaved,
                                                    defaultErrorListener);
    }

    /**
     * Method is defining the handler for clicks on a heat demand item
     */
    private void showOnTimeDialog(final ChannelGroup group) {
        BaseHeatDemandRuleGroup heatdemandGroup = (BaseHeatDemandRuleGroup) group.getGroup();

        if (heatdemandGroup != null) {
            // The cast binds before the division, and the integer division drops the remainder.
            // For example, 330 becomes 5, so the picker shows whole minutes in the range 5 to 60.
            int onTime = (int) heatdemandGroup.getOnTime() / 60;
            String message = getResources().getString(R.string.heat_demand_ontime);
            String text = getResources().getString(R.string.heat_demand_ontime_description);

            SingleValuePickerWheelDialogFragment dialog =
                SingleValuePickerWheelDialogFragment.newInstanceWithUnit(onTime,
                                                                         message,
                                                                         text,
                                                                         getResources().getQuantityString(
                                                                             R.plurals.minutes,
                                                                             onTime), 5, 60,
                                                                         layoutId -> sendHeatDemandOnTime(
                                                                             heatdemandGroup,
                                                                             layoutId));

            dialog.show(getSupportFragmentManager(), null);
        }
    }

    private void setMotionBufferActive(final FunctionalChannel channel, final int whichButton,
                                       final Object items) {

        // Option 0 is "activate", matching the item order in showMotionBufferActiveDialog.
        boolean activate = whichButton == 0;
        SetMotionBufferActive request = new SetMotionBufferActive(deviceId, channel.getIndex(), activate);

        progressDialog2 = showProgressDialog(this::cancelMotionBuffer);

        deviceCommands.sendSetMotionBufferActive(request, this::dismissProgressAfterMotionBuffer,
                                                 defaultErrorListener);
    }

    private void onEventFilterPeriodSaved(Void response) {
        progressDialog2.dismiss();
    }

    private void cancelEventFilterPeriod(DialogInterface dialog) {
        deviceCommands.registerHandler(SetAccelerationSensorEventFilterPeriod.class);
    }

    private void cancelTriggerAngle(DialogInterface dialog) {
        deviceCommands.registerHandler(SetAccelerationSensorTriggerAngle.class);
    }

    /**
     * Method is defining the handler for clicks on the power supply user command items
     */
    private void showImpulseDurationDialog(final ChannelGroup group) {
        // Returns until the device has loaded or when the group has no channels.
        if (device == null || group.getChannels() == null) {
            return;
        }

        // This default is used when no channel in the group has the impulse-duration feature.
        // Otherwise the first matching channel's value wins.
        float duration = 0.4f;

        for (FunctionalChannel channel : group.getChannels()) {
            if (channel instanceof IFeatureImpulseDuration) {
                IFeatureImpulseDuration durationChannel = (IFeatureImpulseDuration) channel;
                duration = (float) durationChannel.getImpulseDuration();
                break;
            }
        }

        final String fragmentTag = "ImpulseDurationDialog";
        // The dialog offers 0.1 to 2 seconds.
        final PowerSupplyCurrentDialogFragment dialog =
            PowerSupplyCurrentDialogFragment.newInstance(R.string.impulse_duration,
                                                         R.string.impulse_duration_description, 0.1f, 2f,
                                                         duration,
                                                         PowerSupplyCurrentDialogFragment.CurrentUnit.SECONDS,
                                                         false, value -> setImpulseDuration(group, value));

        dialog.show(getSupportFragmentManager(), fragmentTag);
    }

    private void setPassageSensorSensitivity(final FunctionalChannel channel, final int whichButton) {

        progressDialog2 = showProgressDialog(this::cancelPassageSensitivity);

        // The picked row is sent unchanged as the sensitivity value, so the dialog's item order
        // defines the values sent.
        SetPassageSensorSensitivity request = new SetPassageSensorSensitivity(deviceId, channel.getIndex(),
                                                                              whichButton);
        deviceCommands.sendSetPassageSensorSensitivity(request, this::dismissProgressAfterDelay,
                                                       defaultErrorListener);
    }

    private void setPassageTimeout(final FunctionalChannel channel, final double value) {

        progressDialog2 = showProgressDialog(this::cancelPassageTimeout);

        SetPassageTimeout request = new SetPassageTimeout(deviceId, channel.getIndex(), value);
        deviceCommands.sendSetPassageTimeout(request, this::dismissProgressAfterReply, defaultErrorListener);
    }

    private void showClimateDisplayDialog(final ChannelGroup group) {
        if (device == null) {
            return;
        }

        // Shows one dialog per channel. Every channel must implement
        // IFeatureClimateControlDisplayBasic, otherwise the cast throws.
        for (FunctionalChannel channel : group.getChannels()) {
            final FunctionalChannel functionalChannel = channel;

            ClimateDisplayBasicDialogFragment climateDialog =
                ClimateDisplayBasicDialogFragment.newInstance(((IFeatureClimateControlDisplayBasic) channel).getDisplay());

            climateDialog.setListener(value -> setClimateControlDisplayBasic(functionalChannel, value));

            climateDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void setDisplayContrast(final ChannelGroup group, final int value) {
        String id = group.getDevice().getId();
        int index = group.getIndex();
        SetDisplayContrast request = new SetDisplayContrast(id, index, value);

        // showProgressForCommand is given the command class. The success callback dismisses
        // progressDialog2.
        showProgressForCommand(SetDisplayContrast.class);

        ResponseCallback<Void> onSuccess = response -> onDisplayContrastSaved(response);
        deviceCommands.sendSetDisplayContrast(request, onSuccess, defaultErrorListener);
    }

    private void onDisplayContrastSaved(Void response) {
        progressDialog2.dismiss();
    }

    private void openLockProfilePeriodOverview(final ChannelGroup model) {
        String title = getString(R.string.dld_settings_lock_time_title);
        // Needs device to be loaded, because getLabel is called on it without a null check.
        String description = getString(R.string.lock_time_description, device.getLabel());
        Intent overview = new Intent(this, LockProfilePeriodOverviewActivity.class);

        // These full key strings must match the ones LockProfilePeriodOverviewActivity reads.
        overview.putExtra("de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodOverviewActivity.title", title);
        overview.putExtra("de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodOverviewActivity.description",
                          description);
        overview.putExtra("de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodOverviewActivity.devicename",
                          model.getDevice().getLabel());

        // The model's group must be a LockProfileGroup, otherwise this cast throws.
        LockProfileGroup group = (LockProfileGroup) model.getGroup();
        GetGroupProfileRequest profileRequest = new GetGroupProfileRequest(group.getId());
        // The profile request waits for an auth token. The prepared intent is handed along with
        // it.
        AccessAuthorizationHelper
            .withAuthToken(this, authToken -> requestGroupProfile(profileRequest, overview, authToken));
    }

    private void setMultiModeInputMode(final FunctionalChannel channel, final int whichButton,
                                       final String items) {

        // Every option other than 1 maps to KEY_BEHAVIOR, including out-of-range indexes.
        IFeatureMultiModeInputMode.InputMode inputMode =
            IFeatureMultiModeInputMode.InputMode.KEY_BEHAVIOR;
        if (whichButton == 1) {
            inputMode = IFeatureMultiModeInputMode.InputMode.SWITCH_BEHAVIOR;
        }

        SetMultiModeInputMode request = new SetMultiModeInputMode(deviceId, channel.getIndex(), inputMode);

        progressDialog2 = showProgressDialog(this::cancelMultiModeInputMode);

        deviceCommands.sendSetMultiModeInputMode(request, this::dismissProgressAfterReferenceTime,
                                                 defaultErrorListener);
    }

    private void setPermanentFullRx(final FunctionalChannel channel, final int whichButton,
                                    final String items) {
        // Option 0 enables permanent full reception, and any other option disables it.
        SetPermanentFullRx request = new SetPermanentFullRx(deviceId, channel.getIndex(), whichButton == 0);

        progressDialog2 = showProgressDialog(this::cancelPermanentFullRx);

        deviceCommands.sendSetPermanentFullRx(request, this::dismissProgressAfterPowerSupply,
                                              defaultErrorListener);
    }

    private void cancelAlarmContactType(DialogInterface dialog) {
        deviceCommands.registerHandler(SetAlarmContactType.class);
    }

    private void onAlarmContactTypeSaved(Void response) {
        progressDialog2.dismiss();
    }


    private void cancelAccelerationSensorMode(final DialogInterface dialog) {
        deviceCommands.registerHandler(SetAccelerationSensorMode.class);
    }

    private void onAccelerationSensorModeSaved(final Void response) {
        progressDialog2.dismiss();
    }

    private void showMinimumFloorHeatingValvePositionDialog(final ChannelGroup group) {
        if (device == null) {
            return;
        }

        // Shows one dialog per channel. Every channel must implement
        // IFeatureMinimumFloorHeatingValvePosition, otherwise the cast throws.
        for (FunctionalChannel channel : group.getChannels()) {
            final FunctionalChannel functionalChannel = channel;

            // The threshold halfway between the offered steps absorbs floating-point error. For
            // example, 0.1 * 100 is 10.000000000000002 and still selects the 10 % option. Anything
            // below 1 selects "deactivate", and anything above 20.5 selects 25 %.
            double position =
                ((IFeatureMinimumFloorHeatingValvePosition) channel).getMinimumFloorHeatingValvePosition() * 100.0;
            // map the stored percentage to the nearest of the offered options
            int selectedIndex = position < 1.0 ? 0 : position <= 10.5 ? 1 : position <= 15.5 ? 2 :
                position <= 20.5 ? 3 : 4;

            // The item order (deactivate, 10, 15, 20, 25) must match the switch in
            // setMinimumFloorHeatingValvePosition.
            SimpleRadioButtonDialogFragment valveDialog = SimpleRadioButtonDialogFragment.newInstance(
                R.string.minimum_floor_heating_valve_position,
                getString(R.string.minimum_floor_heating_valve_position_description),
                R.string.confirm, R.string.cancel, selectedIndex,
                new String[]{getString(R.string.deactivate),
                             getString(R.string.percentage_integer_with_space, Integer.valueOf(10)),
                             getString(R.string.percentage_integer_with_space, Integer.valueOf(15)),
                             getString(R.string.percentage_integer_with_space, Integer.valueOf(20)),
                             getString(R.string.percentage_integer_with_space, Integer.valueOf(25))});

            valveDialog.setPositiveListener(
                (whichButton, items) -> setMinimumFloorHeatingValvePosition(functionalChannel, whichButton, items));

            valveDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void showMotionBufferActiveDialog(final ChannelGroup group) {
        if (device == null) {
            return;
        }

        // Shows one dialog per channel. Every channel must implement IFeatureMotionBufferActive,
        // otherwise the cast throws.
        for (FunctionalChannel channel : group.getChannels()) {
            final FunctionalChannel functionalChannel = channel;

            // XOR with 1 turns the state into the option index: active gives 0 ("activate") and
            // inactive gives 1 ("deactivate").
            int bufferActive = ((IFeatureMotionBufferActive) channel).isMotionBufferActive() ? 1 : 0;

            SimpleRadioButtonDialogFragment bufferDialog = SimpleRadioButtonDialogFragment.newInstance(
                R.string.motion_buffer_active,
                getString(R.string.motion_buffer_active_description),
                R.string.confirm, R.string.cancel,
                bufferActive ^ 1,
                new String[]{getString(R.string.activate),
                             getString(R.string.deactivate)});

            bufferDialog.setPositiveListener(
                (whichButton, items) -> setMotionBufferActive(functionalChannel, whichButton, items));

            bufferDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void showBoilerFollowUpTimeDialog(final ChannelGroup channelGroup) {
        if (device == null) {
            return;
        }

        Group group = channelGroup.getGroup();
        // For any other group type, no dialog is shown.
        if (group instanceof HeatingCoolingDemandBoilerGroup) {
            BoilerTimesDialogFragment boilerDialog = BoilerTimesDialogFragment.newInstance(
                ((HeatingCoolingDemandBoilerGroup) group).getBoilerFollowUpTime(), 2,
                R.string.boiler_follow_up_time,
                R.string.boiler_follow_up_time_description);

            boilerDialog.setListener(value -> setBoilerFollowUpTime(group, value));

            boilerDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Uses groupApi rather than deviceCommands, because the boiler lead time is a group command.
     */
    private void cancelBoilerLeadTime(DialogInterface dialog) {
        groupApi.registerHandler(SetBoilerLeadTime.class);
    }

    private void showBoilerLeadTimeDialog(final ChannelGroup channelGroup) {
        if (device == null) {
            return;
        }

        Group group = channelGroup.getGroup();
        if (group instanceof HeatingCoolingDemandBoilerGroup) {
            BoilerTimesDialogFragment boilerDialog = BoilerTimesDialogFragment.newInstance(
                ((HeatingCoolingDemandBoilerGroup) group).getBoilerLeadTime(), 2,
                R.string.boiler_lead_time,
                R.string.boiler_lead_time_description);

            boilerDialog.setListener(value -> setBoilerLeadTime(group, value));

            boilerDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void showMotionDetectionSendIntervalDialog(final ChannelGroup group) {
        if (device == null) {
            return;
        }

        // If no channel has the feature, the dialog preselects 240 seconds and a confirmed choice
        // is sent with channel index -1.
        IFeatureMotionDetectionSendInterval.SendInterval currentInterval =
            IFeatureMotionDetectionSendInterval.SendInterval.SECONDS_240;
        int channelIndex = -1;

        for (FunctionalChannel channel : group.getChannels()) {
            if (channel instanceof IFeatureMotionDetectionSendInterval) {
                currentInterval = ((IFeatureMotionDetectionSendInterval) channel).getMotionDetectionSendInterval();
                channelIndex = channel.getIndex();
                break;
            }
        }

        IFeatureMotionDetectionSendInterval.SendInterval[] intervals =
            IFeatureMotionDetectionSendInterval.SendInterval.values();
        SpinnerItem[] intervalItems = new SpinnerItem[intervals.length];
        // values() returns the constants in ordinal order, so the loop below finds the same index
        // as this initial value.
        int selectedIndex = currentInterval.ordinal();

        for (int intervalIndex = 0; intervalIndex < intervals.length; intervalIndex++) {
            IFeatureMotionDetectionSendInterval.SendInterval interval = intervals[intervalIndex];
            // Items are built in enum order, so the row picked in the dialog matches the constant
            // at that position.
            intervalItems[intervalIndex] = new SpinnerItem<>(interval, FeatureTextMapper.getText(this, interval), null);

            if (interval.equals(currentInterval)) {
                selectedIndex = intervalIndex;
            }
        }

        String description = getString(R.string.motion_detection_send_interval_description);
        // Only HMIP_RF devices get the extra hint appended on a new line.
        String message = ConnectionType.HMIP_RF.equals(device.getConnectionType())
            ? description + "\n" + getString(R.string.motion_detection_send_interval_hint)
            : description;

        SimpleRadioButtonDialogFragment intervalDialog = SimpleRadioButtonDialogFragment.newInstance(
            R.string.motion_detection_send_interval,
            message, R.string.confirm, R.string.cancel, selectedIndex, intervalItems);

        // channelIndex is reassigned in the loop and so cannot be captured by the anonymous class.
        // This final copy can.
        final int selectedChannelIndex = channelIndex;
        intervalDialog.setNegativeListener(
            new OnDialogActionListener<SpinnerItem<IFeatureMotionDetectionSendInterval.SendInterval>>()
        {
            private void cancelSendInterval(final DialogInterface dialog) {
                deviceCommands.registerHandler(SetMotionDetectionSendInterval.class);
            }

            private void dismissProgress(final Void response) {
                progressDialog2.dismiss();
            }

            @Override public void onPositiveAction(final int whichButton,
                                                   final SpinnerItem<IFeatureMotionDetectionSendInterval.SendInterval> item) {
                SetMotionDetectionSendInterval request =
                    new SetMotionDetectionSendInterval(deviceId, selectedChannelIndex, item.getValue());

                // Set inside the listener so that this listener's dismissProgress closes the
                // dialog opened for this request.
                progressDialog2 = showProgressDialog(this::cancelSendInterval);

                deviceCommands.sendSetMotionDetectionSendInterval(request, this::dismissProgress,
                                                                  defaultErrorListener);
            }

            @Override public void onNegativeAction() {
            }
        });
        intervalDialog.show(getSupportFragmentManager(), null);
    }
}
