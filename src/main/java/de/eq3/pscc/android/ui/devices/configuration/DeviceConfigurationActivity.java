package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.widget.ListView;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAlarmContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBinaryBehaviorType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFrostProtectionTemperature;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGlobalPumpControl;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingEmergencyValue;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingLoadType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorEventFilterPeriod;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetAlarmContactType;
import de.eq3.pscc.android.api.dto.device.configuration.SetBinaryBehaviorType;
import de.eq3.pscc.android.api.dto.device.configuration.SetCarbonDioxideVisualisationEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetEventDelay;
import de.eq3.pscc.android.api.dto.device.configuration.SetGlobalPumpControl;
import de.eq3.pscc.android.api.dto.device.configuration.SetHoldTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetPassageSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetPassageTimeout;
import de.eq3.pscc.android.api.dto.device.configuration.SetTemperatureOffset;
import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandGroups;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceBaseChannel;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandPumpGroup;
import de.eq3.pscc.android.data.model.groups.LockProfileGroup;
import de.eq3.pscc.android.data.model.homes.AbstractFunctionalHome;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.WindowLockStates;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.DeviceConfigService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.AutoRelockSettingsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Settings screen for one device. Each setting opens a dialog, and the chosen value is sent as one
 * request per channel.
 */
public class DeviceConfigurationActivity extends FlowActivity implements ArcViewConfigBaseDialogFragment.OnArcValueSelectedListener, DeviceConfigurationAdapter.ConfigurationListener {
    /**
     * NOT_INITIALIZED is the value before any value dialog has been opened.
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

    private static final String TAG = DeviceConfigurationActivity.class.getName();
    ListView configurationList;
    private ProgressDialog progressDialog2;
    private DeviceConfigurationAdapter adapter;
    private String deviceId;
    private Device device;
    private Device currentDevice;
    private Integer selectedChannelGroupIndex;
    private DeviceCommandService deviceCommands;
    private GroupService groupApi;
    private ProfileService profileClient;
    private DeviceConfigService channelCommandSender;
    private FunctionalChannel selectedChannel;
    private ActionMode actionMode;
    private ActionMode.Callback actionModeCallback;
    private String deviceName;
    /**
     * Drawn once per activity instance, from the full int range, so it may be negative.
     */
    private final int requestId = new Random().nextInt();
    /**
     * Errors with only an HTTP code dismiss the progress dialog before the error is handled.
     */
    private final ErrorCallback defaultErrorListener = new ErrorCallback() {
        @Override
        public void onErrorResponse(int responseCode) {
            dismissProgressDialog();
            RestErrorHandler.handleHttpError(DeviceConfigurationActivity.this, responseCode);
        }

        @Override
        public void onErrorResponse(int responseCode, ErrorResponse errorResponse) {
            RestErrorHandler.handleError(DeviceConfigurationActivity.this, responseCode, errorResponse);
        }
    };
    /**
     * Dismisses the progress dialog on both error paths and sends errors with a body through the
     * PIN error handling.
     */
    private final ErrorCallback refreshErrorListener = new ErrorCallback() {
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
    private List<Object> configurationItems = new ArrayList<>();
    /**
     * Boxed flags, all false until loading sets them.
     */
    private Boolean configLoaded = false;
    private Boolean groupsLoaded = false;
    private Boolean channelsLoaded = false;
    private int maxGroupIndex = 0;
    private boolean awaitingResponse = false;
    private PendingSetting pendingSetting = PendingSetting.NOT_INITIALIZED;

    /**
     * Returns the first HEATING_COOLING_DEMAND_PUMP group in the channel's group order. Ids
     * missing from the cache are skipped. Returns null if none matches.
     */
    private HeatingCoolingDemandPumpGroup findHeatingCoolingDemandPumpGroup(final FunctionalChannel channel) {
        for (String groupId : channel.getGroups()) {
            Group group = getCache2().getGroup(groupId);
            if (group != null && group.getType() == GroupType.HEATING_COOLING_DEMAND_PUMP) {
                return (HeatingCoolingDemandPumpGroup) group;
            }
        }

        return null;
    }

    /**
     * Null-safe, unlike the dismissProgressAfter callbacks, so it can run before any progress
     * dialog exists.
     */
    private void dismissProgressDialog() {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
    }

    /**
     * Used as a ResponseCallback<Void>, so the result is always null. progressDialog2 must have
     * been assigned before the request was sent.
     */
    private void dismissProgressAfterSave(final Void result) {
        progressDialog2.dismiss();
    }

    private void dismissProgressAfterLoad(final Void result) {
        progressDialog2.dismiss();
    }

    private void showFrostProtectionDialogs(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        final List<FunctionalChannel> channels = item.getChannels();
        for (final FunctionalChannel channel : channels) {
            // Every channel in the item must implement IFeatureFrostProtectionTemperature, or this
            // cast throws ClassCastException.
            final IFeatureFrostProtectionTemperature frostProtectionFeature = (IFeatureFrostProtectionTemperature) channel;

            if (frostProtectionFeature != null) {
                selectedChannel = channel;
                pendingSetting = PendingSetting.FROST_PROTECTION_TEMPERATURE;
                FrostProtectionTemperatureDialogFragment.newInstance((float) frostProtectionFeature.getFrostProtectionTemperature()).show(getSupportFragmentManager(), null);
            }
        }
    }

    private ExtendedLinkedShutterGroup findExtendedLinkedShutterGroup(final FunctionalChannel channel) {
        for (String groupId : channel.getGroups()) {
            Group group = getCache2().getGroup(groupId);
            if (group != null && group.getType() == GroupType.EXTENDED_LINKED_SHUTTER) {
                for (ChannelIdentifier channelId : group.getChannels()) {
                    // Being listed in the channel's groups is not enough. The group must also name
                    // this exact device and channel index.
                    if (channelId.getDeviceId().equals(channel.getDeviceId()) &&
                            channelId.getChannelIndex() == channel.getIndex()) {
                        return (ExtendedLinkedShutterGroup) group;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns true when a device base channel has any group. It also returns true when any channel
     * sharing this channel's group index belongs to a functional group of some functional home. It
     * returns false when no device is loaded.
     */
    private boolean hasChannelGroupAssignment(final FunctionalChannel channel) {
        if (device != null) {
            if ((channel instanceof DeviceBaseChannel) && !channel.getGroups().isEmpty()) {
                return true;
            }

            for (FunctionalChannel functionalChannel : DeviceUtil.getChannelsByGroupIndex(device, channel.getGroupIndex())) {
                for (String groupId : functionalChannel.getGroups()) {
                    for (AbstractFunctionalHome functionalHome : getCache2().getHome().getFunctionalHomes().values()) {
                        if (functionalHome != null && functionalHome.getFunctionalGroups().contains(groupId)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    private void setEventDelay(final int originalValue,
                               final FunctionalChannel channel, final int value) {
        // An unchanged value sends no request.
        if (value == originalValue) {
            // Do nothing as no change has been made
            return;
        }

        // A positive delay is refused while the channel has an open door notification. A delay of
        // zero is still sent.
        if (WindowLockStates.hasOpenDoorNotification(getCache2(), channel) && value > 0) {
            SimpleHintDialogFragment.create(getString(R.string.hint), getString(R.string.configuration_event_delay_not_possible))
                    .show(getSupportFragmentManager(), null);
        } else {
            SetEventDelay request = new SetEventDelay(deviceId, channel.getIndex(), value);
            // Success needs no follow-up. Errors go to ActivityErrorListener, not to the
            // progress-dialog listeners.
            deviceCommands.sendSetEventDelay(request, result -> { }, new ActivityErrorListener(this));
        }
    }

    /**
     * refreshErrorListener dismisses the progress dialog on both error paths. The deviceId
     * parameter hides the field of the same name.
     */
    private void sendHoldTime(final SetHoldTime request, final ResponseCallback<Void> callback, String deviceId) {
        deviceCommands.sendSetHoldTime(deviceId, request, callback, refreshErrorListener);
    }

    private void showGlobalPumpControlDialogs(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        final List<FunctionalChannel> channels = item.getChannels();
        for (final FunctionalChannel channel : channels) {
            // Every channel in the item must implement IFeatureGlobalPumpControl, or this cast
            // throws ClassCastException. One dialog is shown per channel.
            final IFeatureGlobalPumpControl pumpFeature = (IFeatureGlobalPumpControl) channel;

            // The dialog is titled for the local pump, so enabled global pump control preselects
            // index 1, "off", and disabled global control preselects index 0, "on".
            final int checked = pumpFeature.isGlobalPumpControl() ? 1 : 0;

            final String[] items = {getString(R.string.on), getString(R.string.off)};
            final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.local_pump, null, R.string.confirm, R.string.cancel, checked, items);
            dialog.setPositiveListener((checkedItem, item1) -> {
                sendGlobalPumpControl(channel, checkedItem, item1);
            });
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Returns the first LOCK_PROFILE group in the channel's group order, or null.
     */
    private LockProfileGroup findLockProfileGroup(final FunctionalChannel channel) {
        for (String groupId : channel.getGroups()) {
            Group group = getCache2().getGroup(groupId);
            if (group != null && group.getType() == GroupType.LOCK_PROFILE) {
                return (LockProfileGroup) group;
            }
        }

        return null;
    }

    // Alarm Contact Type
    private void setAlarmContactType(final FunctionalChannel channel, final int selection, final String name) {
        // Only selection 1 selects the glass breakage detector. Index 0, and any other value,
        // falls back to the window/door contact, matching the item order in
        // showAlarmContactTypeDialogs. The name is ignored.
        IFeatureAlarmContactType.AlarmContactType checked = IFeatureAlarmContactType.AlarmContactType.WINDOW_DOOR_CONTACT;

        switch (selection) {
            case 1:
                checked = IFeatureAlarmContactType.AlarmContactType.PASSIVE_GLASS_BREAKAGE_DETECTOR;
                break;

            case 0:
            default:
                checked = IFeatureAlarmContactType.AlarmContactType.WINDOW_DOOR_CONTACT;
                break;
        }

        SetAlarmContactType request = new SetAlarmContactType(deviceId, channel.getIndex(), checked);
        progressDialog2 = showProgressDialog(this::cancelAlarmContactType);
        deviceCommands.sendSetAlarmContactType(request, this::onAlarmContactTypeSaved, defaultErrorListener);
    }

    /**
     * Used as the progress dialog's cancel callback. It only passes the request class to
     * registerHandler.
     */
    private void cancelPassageSensitivity(DialogInterface di) {
        deviceCommands.registerHandler(SetPassageSensorSensitivity.class);
    }

    private void dismissProgressAfterCheck(final Void result) {
        progressDialog2.dismiss();
    }

    // Heat Demand Groups
    private void showHeatDemandGroupsDialog(final ChannelGroup item) {
        // Only BaseHeatDemandRuleGroup items open the room picker. Anything else returns silently.
        if ((item.getGroup() == null || !(item.getGroup() instanceof BaseHeatDemandRuleGroup))) {
            return;
        }

        final BaseHeatDemandRuleGroup heatDemandRuleGroup = (BaseHeatDemandRuleGroup) item.getGroup();

        final SelectRoomForHeatDemandDialog fragment = SelectRoomForHeatDemandDialog.newInstance(getString(R.string.heat_demand_rule_groups), getString(R.string.heat_demand_rule_groups_description), ChannelType.HEATING_THERMOSTAT_CHANNEL);
        fragment.setListener(new SelectRoomForHeatDemandDialog.OnRoomSelectedListener() {
            @Override
            public Collection<String> getPreselectedRoomIds() {
                // The rule group's current rooms are preselected.
                return heatDemandRuleGroup.getGroups();
            }

            @Override
            public void onRoomsSelected(Set<String> roomIds) {
                // The request carries the full selected set of rooms, not only the changes.
                final SetHeatDemandGroups request = new SetHeatDemandGroups(heatDemandRuleGroup.getId(), roomIds);
                // Inside this listener, the cancel and dismiss method references resolve to the
                // listener's own methods, but progressDialog2 is the activity's field.
                progressDialog2 = showProgressDialog(this::cancelHeatDemandGroups);
                groupApi.setHeatDemandGroups(request, this::dismissProgressAfterHeatDemand, defaultErrorListener);
            }

            private void cancelHeatDemandGroups(DialogInterface di) {
                groupApi.registerHandler(SetHeatDemandGroups.class);
            }

            private void dismissProgressAfterHeatDemand(final Void result) {
                progressDialog2.dismiss();
            }
        });

        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Returns the first OPEN_DOOR_NOTIFICATION_RULE_GROUP group in the channel's group order, or
     * null.
     */
    private Group findOpenDoorNotificationGroup(FunctionalChannel channel) {
        for (String groupId : channel.getGroups()) {
            Group group = getCache2().getGroup(groupId);
            if (group != null && group.getType() == GroupType.OPEN_DOOR_NOTIFICATION_RULE_GROUP) {
                return group;
            }
        }

        return null;
    }

    private void resetGlobalPumpControl(DialogInterface dialog) {
        deviceCommands.registerHandler(SetGlobalPumpControl.class);
    }

    private void setAccelerationEventFilterPeriod(IFunctionalChannel channel, double accelerationEventFilterPeriod) {
        // Rounds the period to the nearest half second
        SetAccelerationSensorEventFilterPeriod request = new SetAccelerationSensorEventFilterPeriod(deviceId, channel.getIndex(), (int) (2.0 * accelerationEventFilterPeriod + 0.5) / 2.0);

        progressDialog2 = showProgressDialog(this::cancelEventFilterPeriod);
        deviceCommands.sendSetAccelerationSensorEventFilterPeriod(request, this::onEventFilterPeriodSaved, defaultErrorListener);
    }

    /**
     * A general form of the per-setting cancel callbacks. The request class is passed through to
     * registerHandler.
     */
    private void cancelPendingRequest(Class<?> request, DialogInterface dialog) {
        deviceCommands.registerHandler(request);
    }

    private void showHeatingEmergencyValueDialogs(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        final List<FunctionalChannel> channels = item.getChannels();
        for (final FunctionalChannel channel : channels) {
            // Every channel in the item must implement IFeatureHeatingEmergencyValue, or this cast
            // throws ClassCastException.
            final IFeatureHeatingEmergencyValue emergencyValueFeature = (IFeatureHeatingEmergencyValue) channel;

            if (emergencyValueFeature != null) {
                // The channel and the setting kind are stored before the dialog opens, so an arc
                // value that comes back can be matched to them. With several channels, each pass
                // overwrites both.
                selectedChannel = channel;
                pendingSetting = PendingSetting.EMERGENCY_HEATING_VALUE;

                // The stored value is a fraction and the dialog works in percent: 0.25 becomes
                // 25.0.
                float percent = (float) (emergencyValueFeature.getHeatingEmergencyValue() * 100.);

                // The cooling-value dialog is reused here with the heating title.
                EmergencyCoolingValueDialogFragment.newInstance(percent, R.string.emergency_mode_heating).show(getSupportFragmentManager(), null);
            }
        }
    }

    private void showAlarmContactTypeDialogs(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        final List<FunctionalChannel> channels = item.getChannels();
        for (final FunctionalChannel channel : channels) {
            final IFeatureAlarmContactType alarmFeature = (IFeatureAlarmContactType) channel;

            final IFeatureAlarmContactType.AlarmContactType alarmContactType = alarmFeature.getAlarmContactType();
            // Any type other than WINDOW_DOOR_CONTACT, including null, preselects index 1.
            int checked = alarmContactType == IFeatureAlarmContactType.AlarmContactType.WINDOW_DOOR_CONTACT ? 0 : 1;

            final String[] items = {getString(R.string.window_door_contact), getString(R.string.glass_breakage_detector)};
            final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.alarm_contact_type, getString(R.string.alarm_contact_type_description), R.string.confirm, R.string.cancel, checked, items);
            dialog.setPositiveListener((checkedItem, itemString) -> {
                setAlarmContactType(channel, checkedItem, itemString);
            });
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    private void setBinaryBehaviorType(final FunctionalChannel channel, final int selection, final String name) {
        // Selection 1 means normally open. Every other value means normally closed, matching the
        // dialog's item order.
        IFeatureBinaryBehaviorType.BinaryBehaviorType checked = IFeatureBinaryBehaviorType.BinaryBehaviorType.NORMALLY_CLOSE;

        switch (selection) {
            case 1:
                checked = IFeatureBinaryBehaviorType.BinaryBehaviorType.NORMALLY_OPEN;
                break;

            case 0:
            default:
                checked = IFeatureBinaryBehaviorType.BinaryBehaviorType.NORMALLY_CLOSE;
                break;
        }

        SetBinaryBehaviorType request = new SetBinaryBehaviorType(deviceId, channel.getIndex(), checked);
        progressDialog2 = showProgressDialog(this::onBinaryBehaviorCancelled);
        deviceCommands.sendSetBinaryBehaviorType(request, this::onChangeCompleted, defaultErrorListener);
    }

    private void dismissProgressAfterDelay(final Void result) {
        progressDialog2.dismiss();
    }

    private void dismissProgressAfterFilter(final Void result) {
        progressDialog2.dismiss();
    }

    private void showHeatingLoadTypeDialogs(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        final List<FunctionalChannel> channels = item.getChannels();
        for (final FunctionalChannel channel : channels) {
            final IFeatureHeatingLoadType heatingLoadFeature = (IFeatureHeatingLoadType) channel;

            final IFeatureHeatingLoadType.HeatingLoadType type = heatingLoadFeature.getHeatingLoadType();
            // LOAD_BALANCING preselects index 0. Every other type preselects index 1.
            int checked = type == IFeatureHeatingLoadType.HeatingLoadType.LOAD_BALANCING ? 0 : 1;

            // The labels are numbered from 1, while the checked index counts from 0.
            final String[] items = {"1 " + getString(R.string.heating_zone_trigger_load_compensation),
                    "2 " + getString(R.string.heating_zone_trigger_load_collection)};
            final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.heating_zone_triggering, null, R.string.confirm, R.string.cancel, checked, items);
            dialog.setPositiveListener((checkedItem, itemString) -> {
                setHeatingLoadType(channel, checkedItem, itemString);
            });
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    private void openAutoRelockSettings(final ChannelGroup item) {
        // Only the first door lock channel in the group opens the settings screen. The group must
        // not be null. A missing device, channel map or channel ends the search, so later entries
        // are not tried.
        for (ChannelIdentifier channelId : item.getGroup().getChannels()) {
            final String deviceId = channelId.getDeviceId();
            final int channelIndex = channelId.getChannelIndex();

            final Device device = getCache2().getDevice(deviceId);
            if (device == null) {
                return;
            }

            if (device.getFunctionalChannels() == null) {
                return;
            }

            // The lookup uses the channel index from the group entry, not the position in the
            // group.
            final FunctionalChannel channel = device.getFunctionalChannels().get(channelIndex);
            if (channel == null) {
                return;
            }

            if (ChannelType.DOOR_LOCK_CHANNEL == channel.getFunctionalChannelType()) {
                startActivity(AutoRelockSettingsActivity.createIntent(this, deviceId, channelIndex));
                return;
            }
        }
    }

    private void dismissProgressAfterReset(final Void result) {
        progressDialog2.dismiss();
    }

    private void setAccelerationSensorMode(final FunctionalChannel channel, final int selection, final String name) {
        // Selection 1 selects FLAT_DECT. Every other value falls back to ANY_MOTION.
        IFeatureAccelerationSensorMode.AccelerationSensorMode checked = IFeatureAccelerationSensorMode.AccelerationSensorMode.ANY_MOTION;

        switch (selection) {
            case 1:
                checked = IFeatureAccelerationSensorMode.AccelerationSensorMode.FLAT_DECT;
                break;

            case 0:
            default:
                checked = IFeatureAccelerationSensorMode.AccelerationSensorMode.ANY_MOTION;
                break;
        }

        SetAccelerationSensorMode request = new SetAccelerationSensorMode(deviceId, channel.getIndex(), checked);
        progressDialog2 = showProgressDialog(this::cancelAccelerationSensorMode);
        deviceCommands.sendSetAccelerationSensorMode(request, this::onAccelerationSensorModeSaved, defaultErrorListener);
    }

    private void showHeatingValveTypeDialogs(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        final List<FunctionalChannel> channels = item.getChannels();
        for (final FunctionalChannel channel : channels) {
            final IFeatureHeatingValveType heatingValveFeature = (IFeatureHeatingValveType) channel;

            final IFeatureHeatingValveType.HeatingValveType heatingValveType = heatingValveFeature.getHeatingValveType();
            // NORMALLY_CLOSE preselects index 0. Every other type preselects index 1, matching the
            // item order below.
            int checked = heatingValveType == IFeatureHeatingValveType.HeatingValveType.NORMALLY_CLOSE ? 0 : 1;

            final String[] items = {getString(R.string.normally_close), getString(R.string.normally_open)};
            final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.heatingValveType, null, R.string.confirm, R.string.cancel, checked, items);
            dialog.setPositiveListener((checkedItem, itemString) -> {
                setHeatingValveType(channel, checkedItem, itemString);
            });
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    private void showBinaryBehaviorDialogs(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        final List<FunctionalChannel> channels = item.getChannels();
        for (final FunctionalChannel channel : channels) {
            final IFeatureBinaryBehaviorType binaryFeature = (IFeatureBinaryBehaviorType) channel;

            final IFeatureBinaryBehaviorType.BinaryBehaviorType binaryBehaviorType = binaryFeature.getBinaryBehaviorType();
            // NORMALLY_CLOSE preselects index 0. Every other type preselects index 1.
            int checked = binaryBehaviorType == IFeatureBinaryBehaviorType.BinaryBehaviorType.NORMALLY_CLOSE ? 0 : 1;

            final String[] items = {getString(R.string.normally_close), getString(R.string.normally_open)};
            final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.binary_behaviour_type, getString(R.string.binary_behaviour_type_description), R.string.confirm, R.string.cancel, checked, items);
            dialog.setPositiveListener((checkedItem, itemString) -> {
                setBinaryBehaviorType(channel, checkedItem, itemString);
            });
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    private void setCarbonDioxideVisualisation(final FunctionalChannel channel, final int selection, final String name) {
        // Index 0 enables the visualisation. Any other index disables it.
        SetCarbonDioxideVisualisationEnabled request = new SetCarbonDioxideVisualisationEnabled(deviceId, channel.getIndex(), selection == 0);
        progressDialog2 = showProgressDialog(this::resetCarbonDioxideVisualisation);
        deviceCommands.sendSetCarbonDioxideVisualisationEnabled(request, this::onCarbonDioxideVisualisationSaved, defaultErrorListener);
    }

    /**
     * Besides passing the request class to registerHandler, this also closes the progress dialog
     * itself.
     */
    private void cancelPassageTimeout(DialogInterface di) {
        deviceCommands.registerHandler(SetPassageTimeout.class);
        progressDialog2.dismiss();
    }

    private void dismissProgressAfterVisualisation(final Void result) {
        progressDialog2.dismiss();
    }

    private void resetTemperatureOffset(DialogInterface di) {
        deviceCommands.registerHandler(SetTemperatureOffset.class);
    }
}
