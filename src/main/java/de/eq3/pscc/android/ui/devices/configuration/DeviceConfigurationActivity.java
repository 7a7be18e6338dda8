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
import de.eq3.pscc.android.service.marker.CallbackMarker;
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
import android.content.Intent;
import android.os.Message;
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
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnItemSelectedListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.RadioDetailItem;
import android.view.View;
import android.widget.TextView;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockTurns;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureHoldTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmSignal;
import de.eq3.pscc.android.api.dto.device.configuration.SetChangeOverDelay;
import de.eq3.pscc.android.api.dto.device.configuration.SetDelayCompensationValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorHandleType;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockDirection;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockNeutralPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockTurns;
import de.eq3.pscc.android.api.dto.device.configuration.SetEndpositionAutoDetectionEnabled;
import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandOnTime;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpFollowUpTimeForGroup;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.heating.SetHeatDemandOnTimeRequest;
import de.eq3.pscc.android.ui.boilerplate.DLDTurnsPickerWheelDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.TwoClickableImageDialogFragment;
import android.util.SparseArray;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmTiming;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGenericAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInAppWaterAlarmTrigger;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmTiming;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticWaterAlarmTrigger;
import de.eq3.pscc.android.api.dto.device.configuration.SetFrostProtectionTemperature;
import de.eq3.pscc.android.api.dto.device.configuration.SetGenericAlarmSignal;
import de.eq3.pscc.android.api.dto.device.configuration.SetIlluminationThresholdSunshine;
import de.eq3.pscc.android.api.dto.device.configuration.SetImpulseDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetInAppWaterAlarmTrigger;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalSwitchOutputEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpFollowUpTime;
import de.eq3.pscc.android.api.dto.device.control.SetIdentifyOem;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.data.model.devices.channels.AccessControllerChannel;
import de.eq3.pscc.android.data.model.devices.channels.AccessControllerWiredChannel;
import de.eq3.pscc.android.helper.FeatureTextMapper;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.TreeSet;
import android.content.Context;
import de.eq3.cbcs.platform.api.dto.model.ConnectionType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureImpulseDuration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMinimumFloorHeatingValvePosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionBufferActive;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionDetectionSendInterval;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureNotificationSoundType;
import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorTriggerAngle;
import de.eq3.pscc.android.api.dto.device.configuration.SetDisplayContrast;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingValveType;
import de.eq3.pscc.android.api.dto.device.configuration.SetMinimumFloorHeatingValvePosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetMotionDetectionSendInterval;
import de.eq3.pscc.android.api.dto.device.configuration.SetNotificationSoundType;
import de.eq3.pscc.android.api.dto.device.configuration.SetPermanentFullRx;
import de.eq3.pscc.android.api.dto.group.heating.SetBoilerLeadTime;
import de.eq3.pscc.android.api.dto.group.heating.SetHeatDemandLeadGroup;
import de.eq3.pscc.android.data.model.groups.HeatDemandRuleWithLeadGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandBoilerGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.ui.boilerplate.SingleValuePickerWheelDialogFragment;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorEventFilterPeriod;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureCoolingEmergencyValue;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEventDelay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureAcousticChannelstateDisabled;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDisplayContrast;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDoorLockEndStopOffsetLocked;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDoorLockEndStopOffsetOpen;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureIdentifyOemType;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticChannelstateDisabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetMulticastRoutingEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetPowerSupplyCurrent;
import de.eq3.pscc.android.api.dto.device.configuration.SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled;
import de.eq3.pscc.android.api.dto.device.configuration.SetRouterModuleEnabled;
import de.eq3.pscc.android.api.dto.group.heating.SetBoilerFollowUpTime;
import java.util.Iterator;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorTriggerAngle;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureChangeOverDelay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDelayCompensation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEndpositionAutoDetection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePowerSupplyCurrent;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureMountingOrientation;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingLoadType;
import de.eq3.pscc.android.api.dto.device.configuration.SetMountingOrientation;
import de.eq3.pscc.android.api.dto.device.configuration.SetOperationLock;
import de.eq3.pscc.android.api.dto.group.heating.SetValvePositionThreshold;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioDetailButtonDialogFragment;
import de.eq3.pscc.android.ui.devices.configuration.internalLinks.DeviceInternalLinkConfigurationActivity;
import java.util.Arrays;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDimmerChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ISwitchChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoritePrimaryShadingPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureIlluminationThresholdSunshine;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInternalSwitchOutput;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePassageSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePassageTimeout;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePermanentFullRx;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureRainSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureReferenceRunningTimes;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureRouter;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSignalBrightness;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSlatsReferenceRunningTime;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSmokeEventRepeating;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureValveProtection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureWindValueType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureDriveSpeed;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureEnergyCounter;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageCounter;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpProtection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.internallink.DoubleInputDimmerInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.internallink.DoubleInputSwitchInternalLinkConfiguration;
import de.eq3.pscc.android.data.model.devices.channels.BlindGroupRemoteControlChannel;
import de.eq3.pscc.android.data.model.groups.AutoRelockProfileGroup;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.feature.support.PumpGroups;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSecondaryShadingState;
import de.eq3.pscc.android.api.dto.device.configuration.SetRainSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetSmokeEventRepeating;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.ui.boilerplate.PercentageValueArcViewDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.PercentageValueWithPresetsArcViewDialogFragment;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.RRTimeSetupActivity;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlIntents;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import com.android.volley.RequestQueue;
import de.eq3.cbcs.platform.api.dto.model.common.ValueAggregation;
import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplay;
import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplayBasic;
import de.eq3.pscc.android.api.dto.device.configuration.SetWindValueType;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.cloud.request.DeviceConfigRequestHandler;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.settings.AppSettings;
import android.view.MenuItem;
import de.eq3.pscc.android.api.dto.device.configuration.SetDriveSpeed;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionSwitchingInterval;
import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionDuration;
import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionSwitchingInterval;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpProtectionDurationForGroup;
import de.eq3.pscc.android.api.dto.group.heating.SetPumpProtectionSwitchingIntervalForGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateOpenDoorNotificationRuleGroup;
import android.view.MenuInflater;
import de.eq3.pscc.android.api.dto.device.SetDeviceChannelLabel;
import de.eq3.pscc.android.api.dto.device.setup.UnassignChannelGroupRequest;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.wizard.setup.device.DeviceSetupWizardActivity;

/**
 * Settings screen for one device. Each setting opens a dialog, and the chosen value is sent as one
 * request per channel.
 * <p>
 * A {@link DeviceConfigurationActivity} represents the UI for a {@link Device} and all its
 * {@link ChannelGroup}s
 * <p>
 * Configuration screen for one device's channel groups. Each feature opens its own dialog or
 * activity. A command is sent when a choice is confirmed, with a progress dialog shown while the
 * request runs; cancelling that dialog cancels the pending request by command class.
 * <p>
 * Configuration screen for one device, identified by deviceId. It takes callbacks from
 * ArcViewConfigBaseDialogFragment dialogs and from DeviceConfigurationAdapter, and cancels the
 * pending requests of every command class in onStop.
 * <p>
 * Screen listing a device's configuration entries. Tapping an entry opens its dialog or screen,
 * and a row's action mode offers rename and reset for the selected channel group.
 */

public class DeviceConfigurationActivity extends FlowActivity implements ArcViewConfigBaseDialogFragment.OnArcValueSelectedListener, DeviceConfigurationAdapter.ConfigurationListener, DLDTurnsPickerWheelDialogFragment.OnTurnsSelectedListener, SingleValuePickerWheelDialogFragment.ValueSelectedListener {

    /**
     * NOT_INITIALIZED is the value before any value dialog has been opened.
     */
    /**
     * Set together with selectedChannel just before a value dialog opens, so both describe the
     * dialog currently on screen.
     */
    /**
     * Set together with selectedChannel before a value dialog is shown, as in the cooling
     * emergency dialog.
     */
    /**
     * NOT_INITIALIZED stands for no value dialog awaiting a result.
     */
	/**
	 * This records which setting the shared arc dialog callback belongs to. onValueSelected
	 * switches on it.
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

    /**
     * Shared by every command in this class. Each send replaces it, and each success callback
     * dismisses whichever dialog is stored here at that moment.
     */
    /**
     * Shared by every command that opens its own progress dialog, so only one such dialog can be
     * tracked at a time. The dismiss helpers below assume it was assigned before the command was
     * sent.
     */
	/**
	 * All requests in this activity share this one progress dialog. Starting a second request
	 * replaces the reference, and the dismiss callbacks then close only the newest dialog.
	 */
    private ProgressDialog progressDialog2;

    private DeviceConfigurationAdapter adapter;

    private String deviceId;

  /// The device to be configured
    /**
     * device supplies ids for launched screens, while currentDevice is what channel lookups and
     * the reachability check read. Both must be set before rows or the action mode are used.
     */
    private Device device;

    private Device currentDevice;

  /// Group index of the channel group that is shown alone
    /**
     * Both are boxed types and can be null until assigned, which onSaveInstanceState does not
     * allow.
     */
    /**
     * Must be non-null while an action mode is open; rename unboxes it into an int and reset sends
     * it in the request.
     */
    private Integer selectedChannelGroupIndex;

    /**
     * May still be null when onStop runs, which is why the unregister pass for device commands is
     * guarded.
     */
    private DeviceCommandService deviceCommands;

    /**
     * May still be null when onStop runs, which is why the unregister pass for groups is guarded.
     */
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
    /**
     * A new random int is drawn for each activity instance, and any int value is possible,
     * including negative ones.
     */
    /**
     * Drawn once per activity instance and never changes for that instance.
     */
    /**
     * The value is chosen once per activity instance and may be any int, including a negative one.
     */
	/**
	 * A random id is chosen once per instance, so initLoader and destroyLoader address the same
	 * loader.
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

  /// items of the configuration list
    private List<Object> configurationItems = new ArrayList<>();

    /**
     * Boxed flags, all false until loading sets them.
     */
  /// whether only the selected channel group is shown
    /**
     * A Boolean that is unboxed when a Solution entry is tapped, so it must be set before then.
     */
    private Boolean configLoaded = false;
    private Boolean groupsLoaded = false;
    private Boolean channelsLoaded = false;

    private int maxGroupIndex = 0;

  /// set when at least one configuration item has been added
    private boolean awaitingResponse = false;

    /**
     * Records which value the next arc dialog result belongs to, together with selectedChannel.
     */
    private PendingSetting pendingSetting = PendingSetting.NOT_INITIALIZED;

    /**
     * Returns the first HEATING_COOLING_DEMAND_PUMP group in the channel's group order. Ids
     * missing from the cache are skipped. Returns null if none matches.
     */
    private HeatingCoolingDemandPumpGroup findHeatingCoolingDemandPumpGroup(final FunctionalChannel channel) {
        for (String groupId : channel.getGroups()) {
            Group group = getCache().getGroup(groupId);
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

        final Set<FunctionalChannel> channels = item.getChannels();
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
            Group group = getCache().getGroup(groupId);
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
                    for (AbstractFunctionalHome functionalHome : getCache().getHome().getFunctionalHomes().values()) {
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
        if (WindowLockStates.hasOpenDoorNotification(getCache(), channel) && value > 0) {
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
     * refreshErrorListener dismisses the progress dialog on both error paths.
     */
    private void sendHoldTime(final SetHoldTime request, final ResponseCallback<Void> callback, String pin) {
        deviceCommands.sendSetHoldTime(pin, request, callback, refreshErrorListener);
    }

    private void showGlobalPumpControlDialogs(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        final Set<FunctionalChannel> channels = item.getChannels();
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
            Group group = getCache().getGroup(groupId);
            if (group != null && group.getType() == GroupType.LOCK_PROFILE) {
                return (LockProfileGroup) group;
            }
        }

        return null;
    }

    // Alarm Contact Type
    private void setAlarmContactType(final FunctionalChannel channel, final int selection, final Object name) {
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
     * cancelRequests.
     */
    private void cancelPassageSensitivity(DialogInterface di) {
        deviceCommands.cancelRequests(SetPassageSensorSensitivity.class);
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
        fragment.setOnRoomSelectedListener(new SelectRoomForHeatDemandDialog.OnRoomSelectedListener() {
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
                groupApi.cancelRequests(SetHeatDemandGroups.class);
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
            Group group = getCache().getGroup(groupId);
            if (group != null && group.getType() == GroupType.OPEN_DOOR_NOTIFICATION_RULE_GROUP) {
                return group;
            }
        }

        return null;
    }

    private void resetGlobalPumpControl(DialogInterface dialog) {
        deviceCommands.cancelRequests(SetGlobalPumpControl.class);
    }

    private void setAccelerationEventFilterPeriod(IFunctionalChannel channel, double accelerationEventFilterPeriod) {
        // Rounds the period to the nearest half second
        SetAccelerationSensorEventFilterPeriod request = new SetAccelerationSensorEventFilterPeriod(deviceId, channel.getIndex(), (int) (2.0 * accelerationEventFilterPeriod + 0.5) / 2.0);

        progressDialog2 = showProgressDialog(this::cancelEventFilterPeriod);
        deviceCommands.sendSetAccelerationSensorEventFilterPeriod(request, this::onEventFilterPeriodSaved, defaultErrorListener);
    }

    /**
     * A general form of the per-setting cancel callbacks. The request class is passed through to
     * cancelRequests.
     */
    private void cancelPendingRequest(Class<? extends CallbackMarker> request, DialogInterface dialog) {
        deviceCommands.cancelRequests(request);
    }

    private void showHeatingEmergencyValueDialogs(final ChannelGroup item) {
        if (device == null) {
            return;
        }

        final Set<FunctionalChannel> channels = item.getChannels();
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

        final Set<FunctionalChannel> channels = item.getChannels();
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

    private void setBinaryBehaviorType(final FunctionalChannel channel, final int selection, final Object name) {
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

        final Set<FunctionalChannel> channels = item.getChannels();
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

            final Device device = getCache().getDevice(deviceId);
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

        final Set<FunctionalChannel> channels = item.getChannels();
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

        final Set<FunctionalChannel> channels = item.getChannels();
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
        deviceCommands.sendSetCarbonDioxideVisualisationEnabled(request, this::dismissProgressAfterVisualisation, defaultErrorListener);
    }

    /**
     * Besides passing the request class to cancelRequests, this also closes the progress dialog
     * itself.
     */
    private void cancelPassageTimeout(DialogInterface di) {
        deviceCommands.cancelRequests(SetPassageTimeout.class);
        progressDialog2.dismiss();
    }

    private void dismissProgressAfterVisualisation(final Void result) {
        progressDialog2.dismiss();
    }

    private void onTemperatureOffsetCancelled(DialogInterface di) {
        deviceCommands.cancelRequests(SetTemperatureOffset.class);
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
        this.groupApi.cancelRequests(SetPumpLeadTimeForGroup.class);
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
            dialog.setActionListener(new OnDialogActionListener<SpinnerItem<Integer>>() {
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
                    deviceCommands.cancelRequests(SetBrightnessFilter.class);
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
        this.deviceCommands.cancelRequests(SetMotionBufferActive.class);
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

        dialog.setActionListener(new OnDialogActionListener<String>() {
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

    private void setAccelerationSensorSensitivity(FunctionalChannel channel, int position, Object positionText) {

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
        this.deviceCommands.cancelRequests(SetMultiModeInputMode.class);
    }

    private void dismissProgressAfterMotionBuffer(Void result) {
        this.progressDialog2.dismiss();
    }

    private void onTemperatureOffsetSaved(Void result) {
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
        this.deviceCommands.cancelRequests(SetPumpLeadTime.class);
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
        this.deviceCommands.cancelRequests(SetReferenceRunningTime.class);
    }

    private void onCoolingEmergencyValueCancelled(DialogInterface dialog) {
        this.deviceCommands.cancelRequests(SetHeatingCoolingEmergencyValue.class);
    }

    private void showTemperatureOffsetDialog(ChannelGroup channelGroup) {
        if (device != null) {
            for (FunctionalChannel channel : channelGroup.getChannels()) {

                boolean deviceIsActorInHeatingGroup = false;
                // Only a non-actor device looks up its heating-group devices. The flag becomes
                // true if any of them is an actor. An actor device always passes false.
                if (!DeviceUtil.isActorDevice(device.getType())) {
                    Collection<Device> devicesOfGroup = getCache().getDevicesInGroup(DeviceUtil.findGroupOfType(this, device, GroupType.HEATING));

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

        twoClickableImageDialogFragment.setListener(new OnDialogActionListener() {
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

                // The command is sent only from onAuthorized, using the PIN it supplies.
                AccessAuthorizationHelper.authorize(DeviceConfigurationActivity.this, new AccessAuthorizationHelper.ChannelSelectionCallback() {
                    @Override
                    public void onAuthorized(String pin) {
                        deviceCommands.sendSetDoorHandleType(pin, command, dismiss, refreshErrorListener);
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

        twoClickableImageDialogFragment.setListener(new OnDialogActionListener() {
            // Door lock sensors get the calibration wait dialog on success, and the progress
            // dialog is closed in every case.
            private void onResult(Void result) {
                if (device.getType() == DeviceType.DOOR_LOCK_SENSOR) {
                    showWaitForCalibrationDialog();
                }
                progressDialog2.dismiss();
            }

            private void sendDirection(final SetDoorLockDirection setDoorLockDirection, ResponseCallback<Void> dismissProgress, final ErrorCallback refreshErrorListener, String pin) {
                deviceCommands.sendSetDoorLockDirection(pin, setDoorLockDirection, dismissProgress, refreshErrorListener);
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

                AccessAuthorizationHelper.authorize(DeviceConfigurationActivity.this, pin -> {
                    sendDirection(command, dismissProgress, refreshErrorListener, pin);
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
     * PIN. Errors go to refreshErrorListener.
     */
    private void sendDoorLockTurns(ChannelGroup channelGroup, final ResponseCallback<Void> dismiss, int turns) {
        showProgressForCommand(SetHeatDemandOnTimeRequest.class);

        final SetDoorLockTurns command = new SetDoorLockTurns(channelGroup.getDevice().getId(), channelGroup.getIndex(), turns);
        AccessAuthorizationHelper.authorize(this, new AccessAuthorizationHelper.ChannelSelectionCallback() {
            @Override
            public void onAuthorized(String pin) {
                deviceCommands.sendSetDoorLockTurns(pin, command, dismiss, refreshErrorListener);
            }
        });
    }

    /**
     * Runs when the progress dialog is cancelled and registers the handler again for the command
     * class, so a later response for that command is still handled.
     */
    private void onBinaryBehaviorCancelled(DialogInterface dialogInterface) {
        deviceCommands.cancelRequests(SetBinaryBehaviorType.class);
    }

    private void onSettingCompleted(Void result) {
        progressDialog2.dismiss();
    }

    private void onCoolingEmergencyValueSaved(Void result) {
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

        twoClickableImageDialogFragment.setListener(new OnDialogActionListener() {
            // Same success rule as the lock direction: only door lock sensors show the calibration
            // wait dialog before progress is dismissed.
            private void onResult(Void result) {
                if (device.getType() == DeviceType.DOOR_LOCK_SENSOR) {
                    showWaitForCalibrationDialog();
                }
                progressDialog2.dismiss();
            }

            private void sendPosition(SetDoorLockNeutralPosition command, ResponseCallback<Void> dismiss, String pin) {
                deviceCommands.sendSetDoorLockNeutralPosition(pin, command, dismiss, refreshErrorListener);
            }

            @Override
            public void onPositiveAction(int index, Object identifier) {
                // Index 0 is vertical and every other index is horizontal, following the order of
                // descriptions.
                final SetDoorLockNeutralPosition command = new SetDoorLockNeutralPosition(channelGroup.getDevice().getId(), channelGroup.getIndex(), index == 0 ? IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.VERTICAL : IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.HORIZONTAL);
                showProgressForCommand(SetDoorLockNeutralPosition.class);
                ResponseCallback<Void> dismiss = result -> onResult(result);
                AccessAuthorizationHelper.authorize(DeviceConfigurationActivity.this, pin -> sendPosition(command, dismiss, pin));
            }

            @Override
            public void onNegativeAction() {

            }
        });
        twoClickableImageDialogFragment.show(getSupportFragmentManager(), twoClickableImageDialogFragment.getTag());
    }

    private void onPumpFollowUpCancelled(DialogInterface dialogInterface) {
        groupApi.cancelRequests(SetPumpFollowUpTimeForGroup.class);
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
     * PIN.
     */
    final void setHoldTime(int period, final ChannelGroup channelGroup) {
        // period is used directly as an index into HoldTime.values(). It must lie between 0 and
        // values().length - 1, or this throws ArrayIndexOutOfBoundsException. Reordering the enum
        // constants changes which hold time each period selects.
        final SetHoldTime command = new SetHoldTime(channelGroup.getDevice().getId(), channelGroup.getIndex(), IOptionalFeatureHoldTime.HoldTime.values()[period]);
        showProgressForCommand(SetHoldTime.class);
        final ResponseCallback<Void> dismiss = (result) -> dismissProgress(result);
        AccessAuthorizationHelper.authorize(this, pin -> sendHoldTime(command, dismiss, pin));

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
        deviceCommands.cancelRequests(SetBlindModeActive.class);
    }


    private void onEmergencyValueCancelled(DialogInterface dialogInterface) {
        deviceCommands.cancelRequests(SetHeatingCoolingEmergencyValue.class);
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
                int channelIndex = alarmChannel.getIndex();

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
                radioButtonDialogFragment.setActionListener(new OnDialogActionListener<SpinnerItem<IFeatureAcousticAlarmSignal.AcousticAlarmSignal>>() {
                    @Override
                    public void onPositiveAction(int which, SpinnerItem<IFeatureAcousticAlarmSignal.AcousticAlarmSignal> identifier) {
                        // Writes the picked signal to the channel found above, using the device's
                        // id.
                        SetAcousticAlarmSignal setAcousticAlarmSignal = new SetAcousticAlarmSignal(device.getId(), channelIndex, identifier.getValue());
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
                        deviceCommands.cancelRequests(SetAcousticAlarmSignal.class);
                    }

                    private void onSignalSaved(Void result) {
                        progressDialog2.dismiss();
                    }
                });
                radioButtonDialogFragment.show(getSupportFragmentManager(), null);


            }

        }
    }

    private void onPumpFollowUpTimeSaved(Void result) {
        progressDialog2.dismiss();
    }

    /**
     * Progress is stored first so that dismissProgressAfterPulseWidth can close it. Cancelling
     * runs cancelEndpositionAutoDetection.
     */
    private void sendEndpositionAutoDetection(FunctionalChannel functionalChannel, int maxOperatingTime, Object requestId) {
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
    private Boolean isMultiDevice = false;
    private Boolean hasChannelGroups = false;

    /**
     * Shows a configuration dialog for adjusting acoustic device alarms on devices that are able to switch between permanent
     * alerts and 3 or 6 minute alerts.
     */
    private void showAcousticAlarmTimingDialog(final ChannelGroup item) {
        // Every dialog here needs the loaded device. Until it is set, the method returns without
        // showing anything.
        if (device == null) {
            return;
        }

        // determine the current setting
        for (final FunctionalChannel functionalChannel : item.getChannels()) {
            if (functionalChannel instanceof IFeatureAcousticAlarmTiming) {

                final IFeatureAcousticAlarmTiming timingFeature = (IFeatureAcousticAlarmTiming) functionalChannel;
                final IFeatureAcousticAlarmTiming.AcousticAlarmTiming current = timingFeature.getAcousticAlarmTiming();

                final IFeatureAcousticAlarmTiming.AcousticAlarmTiming[] options = IFeatureAcousticAlarmTiming.AcousticAlarmTiming.values();
                final SpinnerItem<IFeatureAcousticAlarmTiming.AcousticAlarmTiming>[] dialogOptions = new SpinnerItem[options.length];
                // THREE_MINUTES stays preselected when the current timing matches no option,
                // including when it is null.
                int currentIndex = IFeatureAcousticAlarmTiming.AcousticAlarmTiming.THREE_MINUTES.ordinal();

                for (int i = 0; i < options.length; i++) {
                    final IFeatureAcousticAlarmTiming.AcousticAlarmTiming t = options[i];
                    String title = "";
                    // The switch has no default, so an option outside these four keeps an empty
                    // title.
                    switch (t) {
                        case PERMANENT:
                            title = getString(R.string.away_permanent);
                            break;
                        case THREE_MINUTES:
                            // The count passed to getQuantityString picks the plural form that
                            // matches the number shown, for example "3 minutes".
                            title = String.format("3 %s", getResources().getQuantityString(R.plurals.minutes, 3));
                            break;
                        case SIX_MINUTES:
                            title = String.format("6 %s", getResources().getQuantityString(R.plurals.minutes, 6));
                            break;
                        case ONCE_PER_MINUTE:
                            title = getString(R.string.once_per_minute);
                            break;
                    }
                    dialogOptions[i] = new SpinnerItem<>(t, title, null);

                    if (t.equals(current)) {
                        currentIndex = i;
                    }
                }

                final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.acoustic_alarm_timing,
                        getString(R.string.acoustic_alarm_timing_description),
                        R.string.confirm, R.string.cancel, currentIndex, dialogOptions
                );

                // This listener receives both dialog actions. Only the confirm path sends a
                // command, and cancelling the dialog sends nothing.
                dialog.setActionListener(new OnDialogActionListener<SpinnerItem<IFeatureAcousticAlarmTiming.AcousticAlarmTiming>>() {
                    @Override
                    public void onPositiveAction(final int index, final SpinnerItem<IFeatureAcousticAlarmTiming.AcousticAlarmTiming> selectedItem) {
                        // send set command to device
                        final SetAcousticAlarmTiming setAcousticAlarmTiming = new SetAcousticAlarmTiming(device.getId(), functionalChannel.getIndex(), selectedItem.getValue());
                        // Only one progress dialog is tracked, in progressDialog2. A later command
                        // replaces the reference, and onSaved dismisses whichever dialog is
                        // current at that time.
                        progressDialog2 = showProgressDialog(dialog -> onCancel(dialog));
                        deviceCommands.sendSetAcousticAlarmTiming(setAcousticAlarmTiming, this::onSaved, defaultErrorListener);
                    }

                    @Override
                    public void onNegativeAction() {

                    }

                    private void onCancel(DialogInterface dialog) {
                        deviceCommands.cancelRequests(SetAcousticAlarmTiming.class);
                    }

                    private void onSaved(final Void aVoid) {
                        progressDialog2.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
                // Only the first channel implementing the timing feature is configured. If no
                // channel implements it, no dialog appears.
                break;
            }
        }
    }

    /**
     * The device id and channel index are taken from the item itself, not from the activity's
     * deviceId field.
     */
    private void setImpulseDuration(ChannelGroup item, float duration) {
        String deviceId = item.getDevice().getId();
        int functionalChannelIndex = item.getIndex();
        SetImpulseDuration setImpulseDuration = new SetImpulseDuration(deviceId, functionalChannelIndex, duration);
        // The progress dialog and its cancel hook are set up before the command is sent.
        showProgressForCommand(SetImpulseDuration.class);
        ResponseCallback<Void> listener = aVoid -> onSignalBrightnessSaved(aVoid);
        deviceCommands.sendSetImpulseDuration(setImpulseDuration, listener, defaultErrorListener);
    }

    private void dismissProgressDialog(Void aVoid) {
        progressDialog2.dismiss();
    }
    private void onConfigurationSaved(Void aVoid) {
        progressDialog2.dismiss();
    }
    private void onHeatingEmergencyValueSaved(final Void aVoid) {
        progressDialog2.dismiss();
    }

    private void showProgressForCommand(Class deviceCommandClass) {
        // Cancelling the progress dialog passes the command class on to cancelPendingRequest.
        progressDialog2 = showProgressDialog(dialog -> this.cancelPendingRequest(deviceCommandClass, dialog));
    }

    /**
     * Shows a configuration dialog for adjusting the acoustic water alarm trigger.
     */
    private void showAcousticWaterAlarmDialog(final ChannelGroup waterAlarmItem, final boolean isSwd) {
        // First: find out the current configuration
        if (device == null) {
            return;
        }

        // WATER_MOISTURE_DETECTION is preselected when the current trigger matches no option.
        int currentIndex = IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger.WATER_MOISTURE_DETECTION.ordinal();
        IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger current = IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger.WATER_MOISTURE_DETECTION;
        FunctionalChannel functionalChannel = null;

        for (final FunctionalChannel channel : waterAlarmItem.getChannels()) {
            if (channel instanceof IFeatureAcousticWaterAlarmTrigger) {
                functionalChannel = channel;
                final IFeatureAcousticWaterAlarmTrigger triggerFeature = (IFeatureAcousticWaterAlarmTrigger) channel;
                // isSwd chooses between the siren trigger and the acoustic trigger. The same flag
                // is passed to the send call, so reading and writing refer to the same setting.
                current = isSwd ? triggerFeature.getSirenWaterAlarmTrigger() : triggerFeature.getAcousticWaterAlarmTrigger();

                break;
            }
        }

        // Without a channel that implements the trigger feature, no dialog is shown.
        if (functionalChannel == null) {
            return;
        }

        final int channelIndex = functionalChannel.getIndex();
        // mapping to dialog options
        final IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger[] options = IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger.values();
        final SpinnerItem<IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger>[] dialogOptions = new SpinnerItem[options.length];

        // create text values
        for (int i = 0; i < options.length; i++) {
            final IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger t = options[i];
            final String title = FeatureTextMapper.acousticAlarmText(this, t);
            dialogOptions[i] = new SpinnerItem<>(t, title, null);

            if (t.equals(current)) {
                currentIndex = i;
            }
        }

        // show dialog
        final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(
                isSwd ? R.string.acoustic_water_alarm_trigger_siren : R.string.acoustic_water_alarm_trigger,
                getString(R.string.acoustic_water_alarm_trigger_text),
                R.string.confirm, R.string.cancel, currentIndex, dialogOptions
        );

        // on dialog confirmation, send new settings
        dialog.setActionListener(new OnDialogActionListener<SpinnerItem<IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger>>() {
            @Override
            public void onPositiveAction(final int index, final SpinnerItem<IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger> selectedItem) {
                // An index outside the options sends nothing and opens no progress dialog. The
                // value is read from dialogOptions by index, not from selectedItem.
                if (index < dialogOptions.length) {
                    progressDialog2 = showProgressDialog(dialog -> onCancel(dialog));
                    final IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger setting = dialogOptions[index].getValue();
                    // This uses the activity's deviceId field as the target device.
                    final SetAcousticWaterAlarmTrigger trigger = new SetAcousticWaterAlarmTrigger(deviceId, channelIndex, setting);
                    deviceCommands.sendSetAcousticWaterAlarmTrigger(trigger, isSwd, this::onSaved, defaultErrorListener);
                }
            }

            @Override
            public void onNegativeAction() {

            }

            private void onCancel(DialogInterface dialog) {
                deviceCommands.cancelRequests(SetAcousticWaterAlarmTrigger.class);
            }

            private void onSaved(final Void aVoid) {
                progressDialog2.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void cancelPumpFollowUpTime(DialogInterface dialog) {
        deviceCommands.cancelRequests(SetPumpFollowUpTime.class);
    }


    private void setSunshineThreshold(FunctionalChannel fc, double threshold) {
        final SetIlluminationThresholdSunshine setSunshineIlluminationThreshold = new SetIlluminationThresholdSunshine(deviceId, fc.getIndex(), threshold);
        // Cancelling the progress dialog calls resetSunshineThreshold.
        progressDialog2 = showProgressDialog(dialog -> resetSunshineThreshold(dialog));
        // Errors are handled inline instead of through defaultErrorListener. A status-only error
        // closes the progress dialog before the HTTP error is shown.
        deviceCommands.sendSetIlluminationThresholdSunshine(setSunshineIlluminationThreshold, this::dismissProgressAfterSave, new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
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
     * Set the ActionBar title.
     */
    private void setActionBarTitle(String title) {
        // getSupportActionBar returns null when the activity has no action bar, and in that case
        // the title is not set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Opens the heat demand emergency profile of the item's group.
     */
    private void openHeatDemandEmergencyProfile(ChannelGroup item) {
        if (device == null) {
            return;
        }

        // Only groups of type BaseHeatDemandRuleGroup have an emergency profile. For any other
        // group nothing opens.
        if (!(item.getGroup() instanceof BaseHeatDemandRuleGroup)) {
            return;
        }

        String groupId = ((BaseHeatDemandRuleGroup) item.getGroup()).getId();
        // The group name shown comes from the names of the item's channels.
        String groupName = DeviceUtil.getChannelName(getResources(), device, item.getChannels());
        Intent intent = HeatDemandEmergencyProfileActivity.createIntent(this, deviceId, groupId, groupName);
        startActivity(intent);
    }

    /**
     * Requests a new profile and passes the requested profile to the next intent.
     *
     * @param getGroupProfileRequest the request for the profile
     * @param intent                 the next activity's intent
     * @param pin                    the PIN the profile request is sent with
     */
    private void requestGroupProfile(final GetGroupProfileRequest getGroupProfileRequest, final Intent intent, final String pin) {
        // On success the fetched profile is passed with the given intent to
        // openLockProfileOverview. On failure refreshErrorListener is used.
        profileClient.getProfilePinProtected(pin, getGroupProfileRequest, profile -> openLockProfileOverview(intent, profile), refreshErrorListener);
    }

    private void cancelIdentifyOem(DialogInterface dialog) {
        // This cancel goes through channelCommandSender, the DeviceConfigService, not through
        // deviceCommands.
        channelCommandSender.cancelRequests(SetIdentifyOem.class);
    }

    private void cancelChangeOverDelay(DialogInterface dialog) {
        deviceCommands.cancelRequests(SetChangeOverDelay.class);
    }

    private void cancelFrostProtection(DialogInterface dialog) {
        deviceCommands.cancelRequests(SetFrostProtectionTemperature.class);
    }

    /**
     * Updates the device header with information from the given device.
     */
    private void updateDeviceHeader(Device device) {
        if (device == null) {
            return;
        }
        String label = device.getLabel();
        if (device.getType() != null) {
            // A label counts as generic when it is empty or equals the device type's enum name. In
            // that case the localized type name is shown. When the type is null, the raw label is
            // used as is.
            boolean deviceLabelIsGeneric = device.getLabel().isEmpty() || device.getLabel().equals(device.getType().name());
            int deviceTypeNameId = DeviceUtil.getDeviceTypeStringId(device.getType(), device.getId());
            label = deviceLabelIsGeneric ? getResources().getString(deviceTypeNameId) : device.getLabel();
        }
        setActionBarTitle(label);
        // The adapter and the empty view are refreshed after the header, since the device may have
        // changed.
        refreshAdapter();
        updateNoConfigItemsView();
    }

    /**
     * Shows a configuration dialog for adjusting the acoustic alarm signal.
     */
    private void showGenericAlarmSignalDialog(final ChannelGroup genericAlarmItem) {
        if (device == null) {
            return;
        }
        // find selected generic alarm signal from current device
        IFeatureGenericAlarmSignal.GenericAlarmSignal selectedGenericAlarmSetting = IFeatureGenericAlarmSignal.GenericAlarmSignal.FULL_ALARM;
        // channelIndex stays -1 when no channel implements the generic alarm feature.
        int channelIndex = -1;
        // determine channel index of current generic alarm signal
        for (final FunctionalChannel functionalChannel : genericAlarmItem.getChannels()) {
            if (functionalChannel instanceof IFeatureGenericAlarmSignal) {
                selectedGenericAlarmSetting = ((IFeatureGenericAlarmSignal) functionalChannel).getGenericAlarmSignal();
                channelIndex = functionalChannel.getIndex();
                break;
            }
        }
        // item list for settings, labels for dialog
        final IFeatureGenericAlarmSignal.GenericAlarmSignal[] availableSettings = IFeatureGenericAlarmSignal.GenericAlarmSignal.values();
        final SpinnerItem<IFeatureGenericAlarmSignal.GenericAlarmSignal>[] spinnerItems = new SpinnerItem[availableSettings.length];
        // The options come from values(), so position i equals each option's ordinal. The loop
        // therefore leaves currentIndex at the selected setting's ordinal.
        int currentIndex = selectedGenericAlarmSetting.ordinal();
        for (int i = 0; i < availableSettings.length; i++) {
            final IFeatureGenericAlarmSignal.GenericAlarmSignal genericAlarmSignal = availableSettings[i];
            final String title = FeatureTextMapper.genericAlarmText(this, genericAlarmSignal);
            spinnerItems[i] = new SpinnerItem<>(genericAlarmSignal, title, null);
            if (genericAlarmSignal.equals(selectedGenericAlarmSetting)) {
                currentIndex = i;
            }
        }
        // dialog box
        final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.acoustic_alarm_signal,
                getString(R.string.generic_alarm_signal_description),
                R.string.confirm, R.string.cancel, currentIndex, spinnerItems
        );
        // This is a final copy so the anonymous listener can capture the index found above.
        final int finalChannelIndex = channelIndex;

        dialog.setActionListener(new OnDialogActionListener<SpinnerItem<IFeatureGenericAlarmSignal.GenericAlarmSignal>>() {
            @Override
            public void onPositiveAction(final int index, final SpinnerItem<IFeatureGenericAlarmSignal.GenericAlarmSignal> selectedItem) {
                final SetGenericAlarmSignal setGenericAlarmSignal = new SetGenericAlarmSignal(deviceId, finalChannelIndex, selectedItem.getValue());
                progressDialog2 = showProgressDialog(dialog -> onCancel(dialog));
                deviceCommands.sendSetGenericAlarmSignal(setGenericAlarmSignal, this::onSaved, defaultErrorListener);
            }

            @Override
            public void onNegativeAction() {

            }

            private void onCancel(DialogInterface dialog) {
                deviceCommands.cancelRequests(SetGenericAlarmSignal.class);
            }

            private void onSaved(final Void aVoid) {
                progressDialog2.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void onSwitchOutputSaved(Void aVoid) {
        progressDialog2.dismiss();
    }

    private void setInternalSwitchOutput(final FunctionalChannel fc, final int position, final Object value) {

        // Position 0 means enabled, and any other position disables the output.
        boolean enabled = position == 0;

        final SetInternalSwitchOutputEnabled setInternalSwitchOutputEnable = new SetInternalSwitchOutputEnabled(deviceId, fc.getIndex(), enabled);
        progressDialog2 = showProgressDialog(dialog -> resetInternalSwitchOutput(dialog));
        deviceCommands.sendSetInternalSwitchOutputEnabled(setInternalSwitchOutputEnable, this::dismissProgressDialog3, defaultErrorListener);
    }

    /**
     * Loads the functional channels of the given device into the configuration items.
     *
     * @param device The device to load the functional channels from
     */
    private void loadDeviceChannels(final Device device) {
        if (device == null) {
            return;
        }
        // The device is stored before any items are built, so the dialogs opened from those items
        // can read it.
        this.device = device;

        // awaitingResponse is cleared here and then set to isMultiDevice once the flags are
        // updated.
        awaitingResponse = false;

        // The item list is rebuilt from scratch on every call, so items from a previous device or
        // group selection do not survive.
        configurationItems.clear();

        // Group channels
        boolean isSingleGroup = DeviceUtil.getGroupIndices(device).size() <= 1;
        if (isSingleGroup) {
            boolean hasError = DeviceUtil.hasErrorState(device);
            boolean hasSabotageError = DeviceUtil.hasSabotageOrIncorrectPosition(device);
            if (hasError || hasSabotageError) {
                HashSet<FunctionalChannel> channels = new HashSet<>();
                ChannelGroup item = new ChannelGroup(0, device, channels, ChannelGroup.OptionalFeatureType.DeviceHint);
                configurationItems.add(item);
            }
        } else {
            Set<FunctionalChannel> channels = DeviceUtil.getChannelsByGroupIndex(device, selectedChannelGroupIndex);
            boolean hasError = DeviceUtil.hasErrorStateInChannels(channels);
            boolean hasSabotageError = DeviceUtil.hasSabotageOrIncorrectPositionInChannels(channels);
            if (hasError || hasSabotageError) {
                ChannelGroup item = new ChannelGroup(selectedChannelGroupIndex, device, new HashSet<>(), ChannelGroup.OptionalFeatureType.DeviceHint);
                configurationItems.add(item);
            }
        }

        // This must run before isMultiDevice and hasChannelGroups are read below. Both flags steer
        // which branch builds the rest of the list.
        updateMultiDeviceFlags(device);
        awaitingResponse = isMultiDevice;

        // Get all channels that don't belong to any group and then group them by group index.
        SparseArray<Set<FunctionalChannel>> sparseArray = new SparseArray<>();
        for (final FunctionalChannel channel : device.getFunctionalChannels().values()) {
            if (channel == null) {
                continue;
            }

            // Channels that already belong to a group are left out of this grouping.
            if (channel.getGroups().size() > 0) {
                continue;
            }

            Set<FunctionalChannel> values = sparseArray.get(channel.getGroupIndex());
            if (values == null) {
                values = new HashSet<>();
                sparseArray.put(channel.getGroupIndex(), values);
            }

            // Determine what will be the maximum group index.
            if (channel.getGroupIndex() > maxGroupIndex) {
                maxGroupIndex = channel.getGroupIndex();
            }
            values.add(channel);
        }

        // The loop runs over every index from 0 up to maxGroupIndex, and indices with no entry are
        // skipped. For example, group indices 0, 2 and 5 give maxGroupIndex 5: indices 0 to 5 are
        // visited, and 1, 3 and 4 yield null.
        for (int index = 0; index <= maxGroupIndex; index++) {
            Set<FunctionalChannel> item = sparseArray.get(index);
            if (item == null) {
                continue;
            }
            // The name header and the Solution item are added only once the configuration is
            // loaded, and only for the selected group index.
            boolean actualProductNameKnown = configLoaded;
            if (actualProductNameKnown && selectedChannelGroupIndex == index) {
                configurationItems.add(DeviceUtil.getChannelName(getResources(), device, item));
                ChannelGroup item2 = new ChannelGroup(selectedChannelGroupIndex, device, null, ChannelGroup.OptionalFeatureType.Solution);
                item2.setPosition(selectedChannelGroupIndex);
                configurationItems.add(item2);

            }
        }

        if (isMultiDevice) {
            // It's a multi device. Extract single channels and add each as a device:channel relation.
            List<FunctionalChannel> multiChannelObjects = new ArrayList<>(device.getFunctionalChannels().values());
            // Sorting by channel index makes element 0 the lowest-indexed channel. That channel
            // alone becomes the device-level item at group 0, and the later loops walk channels in
            // ascending index order.
            Collections.sort(multiChannelObjects, (lhs, rhs) -> Integer.compare(lhs.getIndex(), rhs.getIndex()));

            final Set<FunctionalChannel> channels = new HashSet<>();
            channels.add(multiChannelObjects.get(0));
            addConfigurationItems(channels, 0);

            // list every channel apart from the device base channel and group 0 as its own item
            if (!hasChannelGroups) {
                configurationItems.add(getResources().getString(R.string.channel_description_channel));
                for (FunctionalChannel channel : multiChannelObjects) {
                    if (channel.getFunctionalChannelType() != ChannelType.DEVICE_BASE) {
                        if (channel.getGroupIndex() != 0) {
                            Set<FunctionalChannel> set = new LinkedHashSet<>();
                            set.add(channel);
                            ChannelGroup item = new ChannelGroup(channel.getIndex(), device, set, ChannelGroup.OptionalFeatureType.MultiChannelDeviceChannel);
                            item.setPosition(channel.getIndex());
                            configurationItems.add(item);
                        }
                    }
                }
            }

            if (hasChannelGroups) {
                configurationItems.add(getResources().getString(R.string.channel_description_channel));
                // create TreeSet containing each channel grouping
                Set<Integer> table = new TreeSet<>(DeviceUtil.getGroupIndices(device));
                for (Integer index : table) {
                    Set<FunctionalChannel> set = new HashSet<>();
                    // if there is no configuration found, group identifiers are treated as items
                    if (!configLoaded) {
                        for (FunctionalChannel channel : multiChannelObjects) {
                            if (channel.getGroupIndex() == index) {
                                set.add(channel);
                            }
                        }
                        ChannelGroup item = new ChannelGroup(index, device, set, ChannelGroup.OptionalFeatureType.MultiChannelDeviceChannel);
                        item.setSelected(true);
                        item.setPosition(index);
                        configurationItems.add(item);
                    }
                }
            }
        } else {
            // It's a single device. Extract all channels with a group index and add them to one device:channel relation.
            maxGroupIndex = 0;
            final SparseArray<Set<FunctionalChannel>> groupedChannels = new SparseArray<>();
            for (final FunctionalChannel c : device.getFunctionalChannels().values()) {
                if (c == null) {
                    continue;
                }

                boolean hasGroupAssignment = hasChannelGroupAssignment(c);
                // A channel is kept only if it has a group assignment or is an access controller
                // channel, wired or not.
                if (!hasGroupAssignment && !(c instanceof AccessControllerChannel || c instanceof AccessControllerWiredChannel)) {
                    continue;
                }

                Set<FunctionalChannel> values = groupedChannels.get(c.getGroupIndex());
                if (values == null) {
                    values = new HashSet<>();
                    groupedChannels.put(c.getGroupIndex(), values);
                }

                // Get the current groupIndex and set- or adjust maximum group count
                if (c.getGroupIndex() > maxGroupIndex) {
                    maxGroupIndex = c.getGroupIndex();
                }

                values.add(c);
            }

            for (int index = 0; index <= maxGroupIndex; index++) {

                Set<FunctionalChannel> item = groupedChannels.get(index);
                // Group indices with no channels, or with an empty set, produce no item.
                if (item != null && item.size() != 0) {
                    addConfigurationItems(item, index);
                }
            }
        }
    }

    /**
     * Shows a configuration dialog for adjusting the in-app water alarm trigger.
     */
    private void showInAppWaterAlarmDialog(final ChannelGroup waterAlarmItem) {
        // First: find out the current configuration
        if (device == null) {
            return;
        }

        int currentIndex = IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger.WATER_MOISTURE_DETECTION.ordinal();
        IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger current = IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger.WATER_MOISTURE_DETECTION;
        // The value -1 marks that no channel implements the in-app trigger. The dialog is still
        // shown, but confirming then does nothing.
        int channelIndex = -1;

        for (final FunctionalChannel channel : waterAlarmItem.getChannels()) {
            if (channel instanceof IFeatureInAppWaterAlarmTrigger) {
                final IFeatureInAppWaterAlarmTrigger triggerFeature = (IFeatureInAppWaterAlarmTrigger) channel;
                current = triggerFeature.getInAppWaterAlarmTrigger();
                channelIndex = channel.getIndex();

                break;
            }
        }

        // mapping to dialog options
        final IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger[] options = IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger.values();
        final SpinnerItem<IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger>[] dialogOptions = new SpinnerItem[options.length];

        // create text values
        for (int i = 0; i < options.length; i++) {
            final IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger t = options[i];
            final String title = FeatureTextMapper.inAppAlarmText(this, t);
            dialogOptions[i] = new SpinnerItem<>(t, title, null);

            if (t.equals(current)) {
                currentIndex = i;
            }
        }

        // show dialog
        final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.inapp_alarm_trigger,
                getString(R.string.inapp_alarm_trigger_description),
                R.string.confirm, R.string.cancel, currentIndex, dialogOptions
        );
        final int finalChannelIndex = channelIndex;

        dialog.setActionListener(new OnDialogActionListener<SpinnerItem<IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger>>() {
            @Override
            public void onPositiveAction(final int index, final SpinnerItem<IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger> selectedItem) {
                // When no channel was found, confirming returns without sending anything or
                // showing progress.
                if (finalChannelIndex < 0) {
                    return;
                }

                // This uses the activity's deviceId field as the target device.
                final SetInAppWaterAlarmTrigger setInAppWaterAlarmTrigger = new SetInAppWaterAlarmTrigger(deviceId, finalChannelIndex, selectedItem.getValue());
                progressDialog2 = showProgressDialog(dialog -> onCancel(dialog));
                deviceCommands.sendSetInAppWaterAlarmTrigger(setInAppWaterAlarmTrigger, this::onSaved, defaultErrorListener);
            }

            @Override
            public void onNegativeAction() {

            }

            private void onCancel(DialogInterface dialog) {
                deviceCommands.cancelRequests(SetInAppWaterAlarmTrigger.class);
            }

            private void onSaved(final Void aVoid) {
                progressDialog2.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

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
        deviceCommands.cancelRequests(SetContactType.class);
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
        simpleDialog.setActionListener(new OnDialogActionListener()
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
        deviceCommands.cancelRequests(SetHeatingValveType.class);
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

        progressDialog2 = showProgressDialog(dialog -> cancelPendingRequest(SetNotificationSoundType.class, dialog));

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
        deviceCommands.cancelRequests(SetAccelerationSensorEventFilterPeriod.class);
    }

    private void cancelTriggerAngle(DialogInterface dialog) {
        deviceCommands.cancelRequests(SetAccelerationSensorTriggerAngle.class);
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
        // The profile request waits for a PIN. The prepared intent is handed along with it.
        AccessAuthorizationHelper
            .withPin(this, pin -> requestGroupProfile(profileRequest, overview, pin));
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
        deviceCommands.cancelRequests(SetAlarmContactType.class);
    }

    private void onAlarmContactTypeSaved(Void response) {
        progressDialog2.dismiss();
    }


    private void cancelAccelerationSensorMode(final DialogInterface dialog) {
        deviceCommands.cancelRequests(SetAccelerationSensorMode.class);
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

            boilerDialog.setListener(value -> sendBoilerFollowUpTime(group, value));

            boilerDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Uses groupApi rather than deviceCommands, because the boiler lead time is a group command.
     */
    private void cancelBoilerLeadTime(DialogInterface dialog) {
        groupApi.cancelRequests(SetBoilerLeadTime.class);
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

            boilerDialog.setListener(value -> sendBoilerLeadTime(group, value));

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
            intervalItems[intervalIndex] = new SpinnerItem<>(interval, FeatureTextMapper.sendIntervalText(this, interval), null);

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
        intervalDialog.setActionListener(
            new OnDialogActionListener<SpinnerItem<IFeatureMotionDetectionSendInterval.SendInterval>>()
        {
            private void cancelSendInterval(final DialogInterface dialog) {
                deviceCommands.cancelRequests(SetMotionDetectionSendInterval.class);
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
        ResponseCallback<Void> callback = result -> dismissProgressAfterCheck(result);
        this.deviceCommands.sendSetPowerSupplyCurrent(apiMessage, callback, defaultErrorListener);
    }

    private void onPowerSupplyCurrentResult(Void empty) {
        this.progressDialog2.dismiss();
    }

    private void onBoilerLeadTimeSaved(Void empty) {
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
        SimpleRadioButtonDialogFragment fragment = SimpleRadioButtonDialogFragment.newInstanceWithTitle(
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
        fragment.setActionListener(new OnDialogActionListener() {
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
                ResponseCallback<Void> callback = result -> dismissProgress(result);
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
        this.deviceCommands.cancelRequests(SetAccelerationSensorSensitivity.class);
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
        this.deviceCommands.sendSetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled(cmd, result -> dismissProgressAfterValveThreshold(result), this.defaultErrorListener);
    }

    private void cancelMinimumFloorValve(DialogInterface dialog) {
        this.deviceCommands.cancelRequests(SetMinimumFloorHeatingValvePosition.class);
    }

    /**
     * Boiler follow-up time is a group setting, so it is cancelled through the group service
     * rather than the device command service.
     */
    private void onBoilerFollowUpCancelled(DialogInterface dialog) {
        this.groupApi.cancelRequests(SetBoilerFollowUpTime.class);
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
        SimpleRadioButtonDialogFragment fragment = SimpleRadioButtonDialogFragment.newInstanceWithTitle(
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
        fragment.setActionListener(new OnDialogActionListener() {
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
                ResponseCallback<Void> callback = result -> dismissProgress(result);
                // The command is sent only through the authorization helper, with the PIN it
                // supplies, and errors go to refreshErrorListener instead of the default listener.
                // The progress dialog is already showing before authorization runs.
                AccessAuthorizationHelper.withAuthorization(DeviceConfigurationActivity.this, pin -> sendAcousticChannelstate(cmd, callback, pin));
            }

            private void sendAcousticChannelstate(SetAcousticChannelstateDisabled cmd, ResponseCallback<Void> callback, String pin) {
                deviceCommands.sendSetAcousticChannelstateDisabled(pin, cmd, callback, refreshErrorListener);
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
            OnePointOneFloatPickerDialogFragment fragment = OnePointOneFloatPickerDialogFragment.newInstanceWithStep(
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
        ResponseCallback<Void> callback = result -> dismissProgressDialog(result);
        this.progressDialog2 = showProgressDialog(dialog -> cancelIdentifyOem(dialog));
        this.channelCommandSender.setIdentifyOem(cmd, callback, this.defaultErrorListener);
        return true;
    }

    private void onIdentifyOemResult(Void empty) {
        this.progressDialog2.dismiss();
    }

    private void onBoilerFollowUpTimeSaved(Void empty) {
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
                offset = feature.getDoorLockEndStopOffsetLocked().getRange();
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
        this.deviceCommands.cancelRequests(SetDelayCompensationValue.class);
    }

    private void sendGlobalPumpControl(FunctionalChannel channel, int selectedIndex, Object value) {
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
        String title = getString(R.string.door_lock_end_stop_offset_open);
        String description = getString(R.string.door_lock_end_stop_offset_locked_description);
        int offset = 0;
        IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition neutralPosition = IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.HORIZONTAL;
        IFeatureDoorLockDirection.DoorLockDirection doorDirection = IFeatureDoorLockDirection.DoorLockDirection.LEFT;

        // The same last-one-wins rule and defaults as the locked variant apply here, but the
        // offset is read from the open end stop.
        for (FunctionalChannel channel : channelGroup.getChannels()) {
            if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureDoorLockEndStopOffsetOpen.class)) {
                IOptionalFeatureDoorLockEndStopOffsetOpen feature = (IOptionalFeatureDoorLockEndStopOffsetOpen) channel;
                offset = feature.getDoorLockEndStopOffsetOpen().getRange();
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

    /**
     * The dialog gives brightness as a whole percent, and the command takes a fraction, for
     * example 75 becomes 0.75.
     */
    private void sendSignalBrightness(ChannelGroup item, int bright) {
        String deviceId = item.getDevice().getId();
        int channelIndex = item.getIndex();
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
     * Runs when the progress dialog for this command is cancelled, and registers the handler for
     * the command class again.
     */
    private void cancelPulseWidthModulationSetting(DialogInterface dialog) {
        deviceCommands.cancelRequests(SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled.class);
    }

    private void cancelHeatingLoadType(DialogInterface dialog) {
        deviceCommands.cancelRequests(SetHeatingLoadType.class);
    }

    /**
     * Opens one dialog per channel in the item. Every channel must implement the sensitivity
     * feature, or the cast throws ClassCastException.
     */
    private void showAccelerationSensorSensitivityDialogs(ChannelGroup item) {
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
    private void showHoldTimeDialog(ChannelGroup item) {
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
        HoldTimeChangeListener listener = new HoldTimeChangeListener(this, item);

        dialogFragment.setActionListener(listener);
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
    }

    private void dismissProgressDialog2(Void void1) {
        progressDialog2.dismiss();
    }

    /**
     * Index 0 maps to LOAD_BALANCING and 1 to LOAD_COLLECTION. Any other index falls back to
     * LOAD_BALANCING.
     */
    private void setHeatingLoadType(FunctionalChannel channel, int index, Object whatever) {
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
    private void showAccelerationSensorTriggerAngleDialogs(ChannelGroup item) {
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


    private void startInternalLinkConfiguration(ChannelGroup item) {
        Intent intent = DeviceInternalLinkConfigurationActivity
                .createIntent(this, item.getDevice().getId(), item.getIndex());
        startActivity(intent);
    }

    /**
     * The slider gives a percent and the command takes a fraction, for example 40 becomes 0.4.
     */
    private void setValvePositionThreshold(BaseHeatDemandRuleGroup group, int progress) {
        SetValvePositionThreshold setValvePositionThreshold = new SetValvePositionThreshold(group.getId(),
                (progress / (double) 100));
        showProgressForCommand(SetValvePositionThreshold.class);
        groupApi.setValvePositionThreshold(setValvePositionThreshold, this::dismissProgressAfterValveThreshold, defaultErrorListener);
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
    private void showBlindModeDialogs(ChannelGroup item) {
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

                SimpleRadioDetailButtonDialogFragment<RadioDetailItem> dialog =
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

    private void showMountingOrientationDialog(ChannelGroup finalItem) {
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
        fragment.setListener(new OnDialogActionListener() {

            @Override
            public void onPositiveAction(int index, Object object) {
                // Confirming the preselected entry sends nothing.
                if (index == initialOrientation) return;

                // Entry 0 is LEFT and every other entry is RIGHT.
                IOptionalFeatureMountingOrientation.Orientation orientation =
                        index == 0 ? IOptionalFeatureMountingOrientation.Orientation.LEFT : IOptionalFeatureMountingOrientation.Orientation.RIGHT;
                SetMountingOrientation setMountingOrientation =
                        new SetMountingOrientation(finalItem.getDevice().getId(),
                                finalItem.getIndex(),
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
        deviceCommands.cancelRequests(SetEndpositionAutoDetectionEnabled.class);
    }

    /**
     * Index 0 maps to NORMALLY_CLOSE and 1 to NORMALLY_OPEN. Any other index falls back to
     * NORMALLY_CLOSE.
     */
    private void setHeatingValveType(FunctionalChannel functionalChannel, int index,
                                     Object whatever) {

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

    private void showChangeOverDelayDialogs(ChannelGroup item) {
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

    private void showPowerSupplyCurrentDialog(ChannelGroup item) {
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
        deviceCommands.cancelRequests(SetOperationLock.class);
    }

    /**
     * Every channel must implement the delay compensation feature, because the cast below is
     * unchecked.
     */
    private void showDelayCompensationDialogs(ChannelGroup item) {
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

    private void showPulseWidthModulationDialogs(ChannelGroup item) {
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
        groupApi.setPumpFollowUpTimeForGroup(pumpFollowUpTimeForGroup, this::onPumpFollowUpTimeSaved, defaultErrorListener);
    }

    /**
     * Entry 0 means activate and entry 1 means deactivate, so an enabled feature preselects 0.
     * Every channel must implement the feature, or the cast throws.
     */
    private void showEndpositionAutoDetectionDialogs(ChannelGroup item) {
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

  /**
   * Creates the configuration group items.
   * For all channels of the group check which features can be changed and add an item for each of them.
   *
   * @param channels
   *         channels of the group
   * @param groupIndex
   *         groupIndex of channels
   */
  private void addConfigurationItems(final Set<FunctionalChannel> channels,
                                     final int groupIndex)
  {
    /** init all group line items and add channels if they match criterion **/

    final ChannelGroup optionalFeatureIFeatureOperationLockActive = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureOperationLockActive);
    // Every item starts with an empty channel set and no group. Declaring an item here shows
    // nothing by itself: it appears only if the loop gives it a channel or a group and it is
    // listed in the display block after the loop.
    final ChannelGroup optionalFeatureIFeatureOperationLockActiveDoorLock = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureOperationLockActiveDoorLock);
    final ChannelGroup optionalFeatureIFeatureClimateControlDisplay = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureClimateControlDisplay);

    final ChannelGroup optionalFeatureIFeatureClimateControlDisplayBasic = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureClimateControlDisplayBasic);

    final ChannelGroup optionalFeatureIFeatureEventDelay = new ChannelGroup(
        groupIndex, device, new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureEventDelay);

    final ChannelGroup optionalFeatureIFeatureTemperatureOffset = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureTemperatureOffset);

    final ChannelGroup optionalFeatureIFeatureEnergyCounter = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureEnergyCounter);

    final ChannelGroup optionalFeatureIFeatureGlobalPumpControlGroup = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureGlobalPumpControl);

    final ChannelGroup optionalFeatureIFeatureLocalPumpTimesLeadGroup = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureLocalPumpTimes_lead);

    final ChannelGroup optionalFeatureIFeatureLocalPumpTimesFollowUpGroup = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureLocalPumpTimes_followUp);

    final ChannelGroup optionalFeatureIFeatureHeatingValveType = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureHeatingValveType);

    final ChannelGroup optionalFeatureIFeatureCoolingEmergencyValue = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureCoolingEmergencyValue);

    final ChannelGroup optionalFeatureIFeatureHeatingEmergencyValue = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureHeatingEmergencyValue);

    final ChannelGroup optionalFeatureIFeatureFrostProtectionTemperature = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureFrostProtectionTemperature);

    final ChannelGroup optionalFeatureIFeatureHeatingLoadType = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureHeatingLoadType);

    final ChannelGroup optionalFeatureIFeatureValveProtection = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureValveProtection);

    final ChannelGroup optionalFeatureIFeaturePumpProtection = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeaturePumpProtection);

    final ChannelGroup optionalFeatureIFeatureBoilerLeadTime = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureBoilerLeadTime);

    final ChannelGroup optionalFeatureIFeatureBoilerFollowUpTime = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureBoilerFollowUpTime);

    final ChannelGroup optionalFeatureIFeatureReferenceRunningTimes = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureReferenceTimes);

    final ChannelGroup optionalFeatureIFeatureSlatsReferenceRunningTime = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureSlatsReferenceRunningTime);

    final ChannelGroup optionalFeatureIFeatureChangeOverDelay = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureChangeOverDelay);

    final ChannelGroup optionalFeatureIFeatureRouter = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureRouter);

    final ChannelGroup optionalFeatureIFeatureInternalSwitchOutput = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureInternalSwitchOutput);

    final ChannelGroup optionalFeatureIFeatureAccelerationSensorMode = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureAccelerationSensorMode);

    final ChannelGroup optionalFeatureIFeatureAccelerationSensorSensitivity = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureAccelerationSensorSensitivity);

    final ChannelGroup optionalFeatureIFeatureAccelerationSensorTriggerAngle = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureAccelerationSensorTriggerAngle);

    final ChannelGroup optionalFeatureIFeatureDelayCompensation = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureDelayCompensation);

    final ChannelGroup optionalFeatureIFeatureEndpositionAutoDetection = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureEndpositionAutoDetection);

    final ChannelGroup optionalFeatureIFeaturePermanentFullRx = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeaturePermanentFullRx);

    final ChannelGroup optionalFeatureIFeatureNotificationSoundTypeHighToLow = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureNotificationSoundTypeHighToLow);

    final ChannelGroup optionalFeatureIFeatureNotificationSoundTypeLowToHigh = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureNotificationSoundTypeLowToHigh);

    final ChannelGroup optionalFeatureIFeaturePassageCounter = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeaturePassageCounter);

    final ChannelGroup optionalFeatureIHeatDemandRuleAffectedGroup = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IHeatDemandRuleAffectedGroups);

    final ChannelGroup optionalFeatureIFeatureAccelerationSensorEventFilterPeriod = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureAccelerationSensorEventFilterPeriod);

    final ChannelGroup optionalFeatureIFeatureAccelerationSensorNeutralPosition = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureAccelerationSensorNeutralPosition);

    final ChannelGroup optionalFeatureIFeatureIlluminationThresholdSunshine = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureIlluminationThresholdSunshine);

    final ChannelGroup optionalFeatureIFeatureWindValueType = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureWindValueType);

    final ChannelGroup optionalFeatureIFeaturePassageSensorSensitivity = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeaturePassageSensorSensitivity);

    final ChannelGroup optionalFeatureIFeaturePassageTimeout = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeaturePassageTimeout);

    final ChannelGroup optionalFeatureIFeatureAcousticAlarmSignal = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureAcousticAlarmSignal);

    final ChannelGroup optionalFeatureIFeatureAcousticAlarmTiming = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureAcousticAlarmTiming);

    final ChannelGroup optionalFeatureIFeatureAcousticWaterAlarmTrigger = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureAcousticWaterAlarmTrigger);

    final ChannelGroup optionalFeatureIFeatureAcousticWaterAlarmTriggerSiren = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureAcousticWaterAlarmTriggerSiren);

    final ChannelGroup optionalFeatureIFeatureInAppWaterAlarmTrigger = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureInAppWaterAlarmTrigger);

    final ChannelGroup optionalFeatureIFeatureGenericAlarmSignal = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureGenericAlarmSignal);

    final ChannelGroup optionalFeatureIFeatureBrightnessFilter = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureBrightnessFilter);

    final ChannelGroup optionalFeatureIFeatureMotionDetectionSendInterval = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureMotionDetectionSendInterval);

    final ChannelGroup optionalFeatureIFeatureMotionBufferActive = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureMotionBufferActive);

    final ChannelGroup optionalFeatureIBlindGroupRemoteChannel = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IBlindGroupRemoteChannel);

    final ChannelGroup optionalFeatureIFeatureHeatDemandOnTime = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureHeatDemandOnTime);

    final ChannelGroup optionalFeatureIFeatureValvePositionThreshold = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureValvePositionThreshold);

    final ChannelGroup optionalFeatureIFeatureEmergencyProfile = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureEmergencyProfile);

    final ChannelGroup optionalFeatureHeatDemandLeadRoom = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.HeatDemandLeadRoom);

    final ChannelGroup optionalFeatureIFeatureMultiModeInputMode = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureMultiModeInputMode);

    final ChannelGroup optionalFeatureIFeatureBinaryBehaviorType = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureBinaryBehaviorType);

    final ChannelGroup optionalFeatureIFeatureContactType = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureContactType);

    final ChannelGroup optionalFeatureIFeatureAlarmContactType = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureAlarmContactType);

    final ChannelGroup optionalFeatureIFeaturePulseWidthModulation = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition);

    final ChannelGroup optionalFeatureIFeatureMinimumFloorHeatingValvePosition = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureMinimumFloorHeatingValvePosition);

    final ChannelGroup optionalFeatureIFeatureDeviceIdentify = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureDeviceIdentify);


    final ChannelGroup optionalFeatureIShutterIdentify = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.ShutterIdentify);

    final ChannelGroup optionalFeatureIShutterLimitsSettings = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.ShutterLimitsSettings);

    final ChannelGroup optionalFeatureIShadingDriveSpeed = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.ShadingDriveSpeed);

    final ChannelGroup optionalFeatureIShutterFavoritePosition = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.ShutterFavoritePosition);

    final ChannelGroup optionalFeatureIFeatureBlindMode = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureBlindMode);

    final ChannelGroup optionalFeatureIFeatureBusMode = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureBusMode);


    final ChannelGroup optionalFeatureIFeatureSignalBrightness = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureSignalBrightness);

    final ChannelGroup optionalFeatureIFeaturePowerSupplyCurrent = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeaturePowerSupplyCurrent);

    final ChannelGroup optionalFeatureIFeatureSensorSensitivity = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureSensorSensitivity);

    final ChannelGroup optionalFeatureIFeatureMulticastRouter = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureMulticastRouter);


    final ChannelGroup optionalFeatureIFeatureDoorLockNeutralPosition = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureDoorLockNeutralPosition);

    final ChannelGroup optionalFeatureIFeatureDoorLockDirection = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureDoorLockDirection);

    final ChannelGroup optionalFeatureIFeatureDoorLockTurns = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureDoorLockTurns);

    final ChannelGroup optionalFeatureIOptionalFeatureMountingOrientation = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IOptionalFeatureMountingOrientation);

    final ChannelGroup optionalFeatureDoorHandleType = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureDoorHandleType);

    final ChannelGroup lockProfile = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.LockProfile);

    final ChannelGroup lockState = new ChannelGroup(
        groupIndex, device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureLockState);

    final ChannelGroup carbonDioxideVisualisationEnabled = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureCarbonDioxideVisualisationEnabled);

    final ChannelGroup smokeEventRepeating = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IFeatureSmokeEventRepeating);

    final ChannelGroup openDoorNotification = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.OpenDoorNotification);

    final ChannelGroup impulseDuration = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.ImpulseDuration);

    final ChannelGroup displayContrast = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IOptionalFeatureDisplayContrast);

    final ChannelGroup holdTime = new ChannelGroup(
        groupIndex,
        device,
        new HashSet<>(),
        ChannelGroup.OptionalFeatureType.IOptionalFeatureHoldTime);

    final ChannelGroup acousticChannelstateDisabled =
        new ChannelGroup(
            groupIndex,
            device,
            new HashSet<>(),
            ChannelGroup.OptionalFeatureType.IOptionalFeatureAcousticChannelstateDisabled);

    final ChannelGroup doorLockEndStopOffsetLocked =
        new ChannelGroup(
            groupIndex,
            device,
            new HashSet<>(),
            ChannelGroup.OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetLocked);

    final ChannelGroup doorLockEndStopOffsetOpen =
        new ChannelGroup(
            groupIndex,
            device,
            new HashSet<>(),
            ChannelGroup.OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetOpen);

    final ChannelGroup internalLinkConfiguration =
        new ChannelGroup(
            groupIndex,
            device,
            new HashSet<>(),
            ChannelGroup.OptionalFeatureType.IOptionalFeatureInternalLinkConfiguration);

    /** check all channels for conditions **/

    // has any configuration item been added?
    boolean isChangeable = false;

    // is the internal switch output enabled?
    // Some items are only shown when it is enabled or when there is no internal switch output
    boolean switchOutputEnabled = false;

    // The loop needs configLoaded to be set, because it is a Boolean that gets unboxed here. When
    // it is true, selectedChannelGroupIndex must be set as well. Each channel is tested against
    // every feature check below on its own, so one channel can land in many items.
    for (FunctionalChannel channel : channels)
    {

      // skip if we are only adding the selected groupIndex and this is a different one
      if (
        configLoaded &&
        selectedChannelGroupIndex.intValue() !=
        channel.getGroupIndex()
      )
      {
        // Skips every channel whose group index differs from the selected one. For any other
        // groupIndex this call therefore adds nothing from the loop.
        continue;
      }

      // add the solution item for the first group, except for blind group remote channels
      // and when only the selected groupIndex is shown
      if (!(channel instanceof BlindGroupRemoteControlChannel))
      {
        // The Solution item goes straight into configurationItems inside the loop. It therefore
        // comes before every feature item of this call, since those are only appended after the
        // loop. With configLoaded true this branch never runs; that mode adds its own Solution
        // item after the loop.
        if (groupIndex == 0 && !configLoaded)
        {
          configurationItems.add(new ChannelGroup(0, device, null, ChannelGroup.OptionalFeatureType.Solution));
          // Set together with the Solution item, regardless of whether any feature item follows.
          awaitingResponse = true;
        }
      }


      if (channel instanceof IFeatureBusMode)
      {
        optionalFeatureIFeatureBusMode.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureSignalBrightness)
      {
        optionalFeatureIFeatureSignalBrightness.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeaturePowerSupplyCurrent)
      {
        optionalFeatureIFeaturePowerSupplyCurrent.getChannels().add(channel);
        isChangeable = true;
      }

      // Door lock drives get their own operation lock item type, and each channel goes to exactly
      // one of the two.
      if (channel instanceof IFeatureOperationLockActive)
      {
        if (
          device.getType() ==
          DeviceType.DOOR_LOCK_DRIVE
        )
        {
          optionalFeatureIFeatureOperationLockActiveDoorLock.getChannels().add(channel);
        }
        else
        {
          optionalFeatureIFeatureOperationLockActive.getChannels().add(channel);
        }
        isChangeable = true;
      }
      if (channel instanceof IFeatureClimateControlDisplay)
      {
        optionalFeatureIFeatureClimateControlDisplay.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureClimateControlDisplayBasic)
      {
        optionalFeatureIFeatureClimateControlDisplayBasic.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureEventDelay)
      {
        optionalFeatureIFeatureEventDelay.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureTemperatureOffset)
      {
        optionalFeatureIFeatureTemperatureOffset.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureEnergyCounter)
      {
        optionalFeatureIFeatureEnergyCounter.getChannels().add(channel);
        isChangeable = true;
      }

      // global pump control
      if (channel instanceof IFeatureGlobalPumpControl)
      {
        optionalFeatureIFeatureGlobalPumpControlGroup.getChannels().add(channel);
        isChangeable = true;
      }

      // lead pump / followup pump times
      if (DeviceUtil.isMultiChannelSwitchDevice(device))
      {
        // For multi-channel switch devices, the lead and follow-up pump time items depend on the
        // channel's pump group having global pump control, not on the channel implementing
        // IFeaturePumpTimes. Both items receive the same channel and the same group. With several
        // matching channels, the group of the last one in iteration order is kept.
        HeatingCoolingDemandPumpGroup group = findHeatingCoolingDemandPumpGroup(channel);
        if (PumpGroups.hasGlobalPumpControl(getCache(), group))
        {
          optionalFeatureIFeatureLocalPumpTimesLeadGroup.getChannels().add(channel);
          optionalFeatureIFeatureLocalPumpTimesFollowUpGroup.getChannels().add(channel);
          optionalFeatureIFeatureLocalPumpTimesLeadGroup.setGroup(findHeatingCoolingDemandPumpGroup(channel));
          optionalFeatureIFeatureLocalPumpTimesFollowUpGroup.setGroup(findHeatingCoolingDemandPumpGroup(channel));
          isChangeable = true;
        }
      }
      else
      {
        // For all other devices a channel needs IFeaturePumpTimes and isGlobalPumpControlOff()
        // must hold. No group is attached in this path.
        if (channel instanceof IFeaturePumpTimes && isGlobalPumpControlOff())
        {
          optionalFeatureIFeatureLocalPumpTimesLeadGroup.getChannels().add(channel);
          optionalFeatureIFeatureLocalPumpTimesFollowUpGroup.getChannels().add(channel);
          isChangeable = true;
        }
      }
      if (channel instanceof IFeatureHeatingValveType)
      {
        optionalFeatureIFeatureHeatingValveType.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureCoolingEmergencyValue)
      {
        optionalFeatureIFeatureCoolingEmergencyValue.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureHeatingEmergencyValue)
      {
        optionalFeatureIFeatureHeatingEmergencyValue.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureFrostProtectionTemperature)
      {
        optionalFeatureIFeatureFrostProtectionTemperature.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureHeatingLoadType)
      {
        optionalFeatureIFeatureHeatingLoadType.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureValveProtection)
      {
        optionalFeatureIFeatureValveProtection.getChannels().add(channel);
        isChangeable = true;
      }

      // pump protection
      if (DeviceUtil.isMultiChannelSwitchDevice(device))
      {
        // Pump protection follows the same split. Multi-channel switch devices qualify through
        // their pump group having global pump control or a floor terminal block. Other devices
        // qualify through IFeaturePumpProtection while global pump control is off.
        HeatingCoolingDemandPumpGroup group = findHeatingCoolingDemandPumpGroup(channel);
        if (
          PumpGroups.hasGlobalPumpControl(getCache(), group) ||
          PumpGroups.hasFloorTerminalBlock(this, group)
        )
        {
          optionalFeatureIFeaturePumpProtection.getChannels().add(channel);
          optionalFeatureIFeaturePumpProtection.setGroup(group);
          isChangeable = true;
        }
      }
      else
      {
        if (channel instanceof IFeaturePumpProtection && isGlobalPumpControlOff())
        {
          optionalFeatureIFeaturePumpProtection.getChannels().add(channel);
          isChangeable = true;
        }
      }

      // boiler lead time and follow-up time (only if the boiler group has a heat demand channel)
      if (DeviceUtil.isMultiChannelSwitchDevice(device) )
      {
        // Boiler lead and follow-up items never collect channels. They are shown only because a
        // group was set, which is why the display block tests getGroup() and not the channel set.
        // Both conditions must hold: a heat demand channel in the boiler group and pump devices in
        // it.
        HeatingCoolingDemandBoilerGroup group = findHeatingCoolingDemandBoilerGroup(channel);
        if ( GroupChannels.hasChannelOfTypes( this, group, ChannelType.HEAT_DEMAND_CHANNEL) )
        {
          if ( PumpGroups.hasPumpDevices( getCache(), group ))
          {
            optionalFeatureIFeatureBoilerLeadTime.setGroup(group);
            optionalFeatureIFeatureBoilerFollowUpTime.setGroup(group);
            isChangeable = true;
          }
        }
      }
      if (channel instanceof IFeatureReferenceRunningTimes)
      {
        optionalFeatureIFeatureReferenceRunningTimes.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureSlatsReferenceRunningTime)
      {
        // Slats reference running time is only offered when the same channel also implements
        // IFeatureBlindMode with blind mode active. The list reflects the mode at the moment it is
        // built.
        if (channel instanceof IFeatureBlindMode && ((IFeatureBlindMode) channel).isBlindModeActive())
        {
          optionalFeatureIFeatureSlatsReferenceRunningTime.getChannels().add(channel);
          isChangeable = true;
        }
      }
      if (channel instanceof IFeatureBlindMode)
      {
        optionalFeatureIFeatureBlindMode.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureChangeOverDelay)
      {
        optionalFeatureIFeatureChangeOverDelay.getChannels().add(channel);
        isChangeable = true;
      }

      // IFeatureRouter is checked twice. Here it yields the router item when the module is
      // supported; further down it yields the multicast router item when the module is enabled.
      // The two flags are read independently.
      if (channel instanceof IFeatureRouter)
      {
        if (((IFeatureRouter) channel).isRouterModuleSupported())
        {
          optionalFeatureIFeatureRouter.getChannels().add(channel);
          isChangeable = true;
        }
      }
      if (channel instanceof IFeatureInternalSwitchOutput)
      {
        optionalFeatureIFeatureInternalSwitchOutput.getChannels().add(channel);
        // Overwritten by each channel with the feature, so with several such channels the last one
        // in set iteration order decides.
        switchOutputEnabled = ((IFeatureInternalSwitchOutput) channel).isInternalSwitchOutputEnabled(); //set switch output enabled
        isChangeable = true;
      }
      if (channel instanceof IFeatureAccelerationSensorMode)
      {
        optionalFeatureIFeatureAccelerationSensorMode.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureAccelerationSensorSensitivity)
      {
        // Sensitivity belongs to ANY_MOTION mode only, as does the event filter period further
        // down; neutral position belongs to FLAT_DECT. The current mode therefore decides which of
        // these follow-up items appear next to the mode item.
        if (
          ((IFeatureAccelerationSensorSensitivity) channel).getAccelerationSensorMode() ==
          IFeatureAccelerationSensorMode.AccelerationSensorMode.ANY_MOTION
        )
        {
          optionalFeatureIFeatureAccelerationSensorSensitivity.getChannels().add(channel);
          isChangeable = true;
        }
      }
      if (channel instanceof IFeatureAccelerationSensorTriggerAngle)
      {
        // Trigger angle needs three things at once: FLAT_DECT mode, the channel also implementing
        // IFeatureAccelerationSensorNeutralPosition, and the neutral position being HORIZONTAL. A
        // channel lacking the neutral position feature never shows it.
        boolean isAccelerationSensorMode =
            (((IFeatureAccelerationSensorTriggerAngle) channel).getAccelerationSensorMode() ==
             IFeatureAccelerationSensorMode.AccelerationSensorMode.FLAT_DECT);
        if (channel instanceof IFeatureAccelerationSensorNeutralPosition)
        {
          boolean isAccelerationSensorNeutralPosition =
              (((IFeatureAccelerationSensorNeutralPosition) channel).
                       getAccelerationSensorNeutralPosition() ==
               IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition.HORIZONTAL);
          if (isAccelerationSensorMode && isAccelerationSensorNeutralPosition)
          {
            optionalFeatureIFeatureAccelerationSensorTriggerAngle.getChannels().add(channel);
            isChangeable = true;
          }
        }
      }

      if (channel instanceof IFeatureDelayCompensation)
      {
        if (((IFeatureDelayCompensation) channel).isSupportingDelayCompensation())
        {
          optionalFeatureIFeatureDelayCompensation.getChannels().add(channel);
          isChangeable = true;
        }
      }

      if (channel instanceof IFeatureEndpositionAutoDetection)
      {
        if (((IFeatureEndpositionAutoDetection) channel).isSupportingEndpositionAutoDetection())
        {
          optionalFeatureIFeatureEndpositionAutoDetection.getChannels().add(channel);
          isChangeable = true;
        }
      }

      if (channel instanceof IFeaturePermanentFullRx)
      {
        optionalFeatureIFeaturePermanentFullRx.getChannels().add(channel);
        isChangeable = true;
      }
      // One channel feeds both notification sound items, high-to-low and low-to-high.
      if (channel instanceof IFeatureNotificationSoundType)
      {
        optionalFeatureIFeatureNotificationSoundTypeHighToLow.getChannels().add(channel);
        optionalFeatureIFeatureNotificationSoundTypeLowToHigh.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeaturePassageCounter)
      {
        optionalFeatureIFeaturePassageCounter.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeatureWindValueType)
      {
        optionalFeatureIFeatureWindValueType.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeaturePassageSensorSensitivity)
      {
        optionalFeatureIFeaturePassageSensorSensitivity.getChannels().add(channel);
        isChangeable = true;
      }
      if (channel instanceof IFeaturePassageTimeout)
      {
        optionalFeatureIFeaturePassageTimeout.getChannels().add(channel);
        isChangeable = true;
      }

      // acoustic water alarm
      if (channel instanceof IFeatureAcousticWaterAlarmTrigger)
      {
        // The trigger item is shown for every water alarm channel. The siren variant is added only
        // when the home contains an alarm siren channel in the security and alarm category; that
        // check is home wide, not per channel.
        optionalFeatureIFeatureAcousticWaterAlarmTrigger.getChannels().add(channel);

        // only show the alarm siren when there is a siren in the home
        if (
          HomeChannels.hasChannelTypeInHome(
            this,
            FunctionCategory.SECURITY_AND_ALARM,
            ChannelType.ALARM_SIREN_CHANNEL)
        )
        {
          optionalFeatureIFeatureAcousticWaterAlarmTriggerSiren.getChannels().add(channel);
        }
        isChangeable = true;
      }


      // heat demand rules
      if (DeviceUtil.isMultiChannelSwitchDevice(device))
      {
        // Heat demand items are group driven as well. The lead room item is set independently of
        // the plain rule group, so either can appear without the other. Only the emergency profile
        // item gets the channel as well as the group, and all of them keep the group of the last
        // channel that had one.
        BaseHeatDemandRuleGroup group =
            findHeatDemandRuleGroup(channel);
        HeatDemandRuleWithLeadGroup groupWithLead =
            findHeatDemandRuleWithLeadGroup(channel);

        if (groupWithLead != null)
        {
          optionalFeatureHeatDemandLeadRoom.setGroup(groupWithLead);
        }

        if (group != null)
        {
          optionalFeatureIHeatDemandRuleAffectedGroup.setGroup(group);
          optionalFeatureIFeatureHeatDemandOnTime.setGroup(group);
          optionalFeatureIFeatureValvePositionThreshold.setGroup(group);
          optionalFeatureIFeatureEmergencyProfile.setGroup(group);
          optionalFeatureIFeatureEmergencyProfile.getChannels().add(channel);
          isChangeable = true;
        }

      }

      if (channel instanceof IFeatureAccelerationSensorEventFilterPeriod)
      {
        if (
          ((IFeatureAccelerationSensorEventFilterPeriod) channel).getAccelerationSensorMode() ==
          IFeatureAccelerationSensorMode.AccelerationSensorMode.ANY_MOTION
        )
        {
          optionalFeatureIFeatureAccelerationSensorEventFilterPeriod.getChannels().add(channel);
          isChangeable = true;
        }
      }
      if (channel instanceof IFeatureAccelerationSensorNeutralPosition)
      {
        if (
          ((IFeatureAccelerationSensorNeutralPosition) channel).getAccelerationSensorMode() ==
          IFeatureAccelerationSensorMode.AccelerationSensorMode.FLAT_DECT
        )
        {
          optionalFeatureIFeatureAccelerationSensorNeutralPosition.getChannels().add(channel);
          isChangeable = true;
        }
      }
      if (channel instanceof IFeatureIlluminationThresholdSunshine)
      {
        optionalFeatureIFeatureIlluminationThresholdSunshine.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureAcousticAlarmSignal)
      {
        optionalFeatureIFeatureAcousticAlarmSignal.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureAcousticAlarmTiming)
      {
        optionalFeatureIFeatureAcousticAlarmTiming.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureInAppWaterAlarmTrigger)
      {
        optionalFeatureIFeatureInAppWaterAlarmTrigger.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureGenericAlarmSignal)
      {
        optionalFeatureIFeatureGenericAlarmSignal.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureBrightnessFilter)
      {
        optionalFeatureIFeatureBrightnessFilter.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureMotionDetectionSendInterval)
      {
        optionalFeatureIFeatureMotionDetectionSendInterval.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureMotionBufferActive)
      {
        optionalFeatureIFeatureMotionBufferActive.getChannels().add(channel);
        isChangeable = true;
      }

      // blind channel remote
      if (channel instanceof BlindGroupRemoteControlChannel)
      {
        SwitchingHome home =
            (SwitchingHome) HomeChannels.getFunctionalHome(
                getCache().getHome(),
                FunctionCategory.LIGHT_AND_SHADOW,
                SwitchingHome.class
            );

        // The break stops at the first of the channel's groups that belongs to the light and
        // shadow home, so the channel is added and the extended group looked up once per channel.
        // A channel outside those groups adds nothing and leaves isChangeable untouched.
        for (String groupId : channel.getGroups())
        {
          // only when the channel belongs to a functional group of the light and shadow home
          if (home.getFunctionalGroups().contains(groupId))
          {
            optionalFeatureIBlindGroupRemoteChannel.getChannels().add(channel);

            // set the extended linked shutter group, if there is one
            ExtendedLinkedShutterGroup extendedGroup = findExtendedLinkedShutterGroup(channel);
            if (extendedGroup != null)
            {
              // With several remote channels, the extended group of the last one that has one
              // stays on the item.
              optionalFeatureIBlindGroupRemoteChannel.setGroup(extendedGroup);
            }

            isChangeable = true;
            break;
          }
        }
      }

      if (channel instanceof IFeatureMultiModeInputMode)
      {
        // Per channel, the input mode item and the binary behaviour type item exclude each other.
        // The binary behaviour type is only offered while the input mode is BINARY_BEHAVIOR, and
        // then the mode item itself is not.
        if (((IFeatureMultiModeInputMode) channel).getMultiModeInputMode() !=
            IFeatureMultiModeInputMode.InputMode.BINARY_BEHAVIOR
          )
        {
          optionalFeatureIFeatureMultiModeInputMode.getChannels().add(channel);
          isChangeable = true;
        }
        else
        {
          if (channel instanceof IFeatureBinaryBehaviorType)
          {
            optionalFeatureIFeatureBinaryBehaviorType.getChannels().add(channel);
            isChangeable = true;
          }
        }
      }

      if (channel instanceof IFeatureContactType)
      {
        optionalFeatureIFeatureContactType.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureAlarmContactType)
      {
        optionalFeatureIFeatureAlarmContactType.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureMinimumFloorHeatingValvePosition)
      {
        // Optional features are switched on per channel through the supportedOptionalFeatures map,
        // keyed by the interface's simple name, for example
        // "IFeatureMinimumFloorHeatingValvePosition". A missing key, null, false or any
        // non-Boolean value hides the item, because Boolean.TRUE.equals is false for all of them.
        if (Boolean.TRUE.equals(((IOptionalFeature) channel).getSupportedOptionalFeatures().get(
            IFeatureMinimumFloorHeatingValvePosition.class.getSimpleName())))
        {
          optionalFeatureIFeatureMinimumFloorHeatingValvePosition.getChannels().add(channel);
          isChangeable = true;
        }
      }

      if (channel instanceof IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition)
      {
        if (Boolean.TRUE.equals(((IOptionalFeature) channel).getSupportedOptionalFeatures().get(
            IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition.class.getSimpleName())))
        {
          optionalFeatureIFeaturePulseWidthModulation.getChannels().add(channel);
          isChangeable = true;
        }
      }

      // One shading channel feeds two items: identify and limits settings.
      if (channel instanceof IFeaturePrimaryShadingState)
      {
        optionalFeatureIShutterIdentify.getChannels().add(channel);
        optionalFeatureIShutterLimitsSettings.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureDriveSpeed)
      {
        optionalFeatureIShadingDriveSpeed.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureFavoritePrimaryShadingPosition)
      {
        optionalFeatureIShutterFavoritePosition.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureDeviceIdentify)
      {
        // This lookup casts to Boolean, so the stored value must be a Boolean or null. A null then
        // fails the TRUE check below.
        Boolean supportsIdentifyOptionalFeature = (Boolean) ((IOptionalFeature) channel).getSupportedOptionalFeatures().get(
          IFeatureDeviceIdentify.class.getSimpleName()
        );
        if (Boolean.TRUE.equals(supportsIdentifyOptionalFeature))
        {
          optionalFeatureIFeatureDeviceIdentify.getChannels().add(channel);
          isChangeable = true;
        }
      }

      if (channel instanceof IFeatureRainSensorSensitivity)
      {
        // Rain sensor sensitivity is listed under the SensorSensitivity item type.
        optionalFeatureIFeatureSensorSensitivity.getChannels().add(channel);
        isChangeable = true;
      }

      // Gated on the router module being enabled, not just supported.
      if (channel instanceof IFeatureRouter)
      {
        if (((IFeatureRouter) channel).isRouterModuleEnabled())
        {
          optionalFeatureIFeatureMulticastRouter.getChannels().add(channel);
          isChangeable = true;
        }
      }

      if (channel instanceof IOptionalFeatureMountingOrientation)
      {

        if (Boolean.TRUE.equals(((IOptionalFeature) channel).getSupportedOptionalFeatures().get(
            IOptionalFeatureMountingOrientation.class.getSimpleName())))
        {
          optionalFeatureIOptionalFeatureMountingOrientation.getChannels().add(channel);
          isChangeable = true;
        }
      }

      if (channel instanceof IFeatureCarbonDioxideVisualisation)
      {
        carbonDioxideVisualisationEnabled.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureDoorLockNeutralPosition)
      {
        optionalFeatureIFeatureDoorLockNeutralPosition.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureDoorLockDirection)
      {
        optionalFeatureIFeatureDoorLockDirection.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureDoorLockTurns)
      {
        optionalFeatureIFeatureDoorLockTurns.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IFeatureDoorHandleType)
      {
        optionalFeatureDoorHandleType.getChannels().add(channel);
        isChangeable = true;
      }

      // The lock profile and auto relock lookups run for every channel, whatever its features.
      // These items carry only a group, the last one found in iteration order, and are shown by
      // that group.
      LockProfileGroup lockProfilegroup = findLockProfileGroup(channel);
      if (lockProfilegroup != null)
      {
        lockProfile.setGroup(lockProfilegroup);
        isChangeable = true;
      }

      AutoRelockProfileGroup autoRelockGroup = findAutoRelockGroup(channel);
      if (autoRelockGroup != null)
      {
        lockState.setGroup(autoRelockGroup);
        isChangeable = true;
      }

      if (channel instanceof IFeatureSmokeEventRepeating)
      {
        smokeEventRepeating.getChannels().add(channel);
        isChangeable = true;
      }

      // Channels with IFeatureLockState feed the open door notification item, not the lockState
      // item; lockState gets its group only through the auto relock lookup above. This item is
      // shown because of its channels, not because of the group set here.
      if (channel instanceof IFeatureLockState)
      {
        openDoorNotification.getChannels().add(channel);

        // set the group
        openDoorNotification.setGroup(findOpenDoorNotificationGroup(channel));
        isChangeable = true;
      }

      if (channel instanceof IFeatureImpulseDuration)
      {
        impulseDuration.getChannels().add(channel);
        isChangeable = true;
      }

      if (channel instanceof IOptionalFeatureDisplayContrast)
      {
        // Read as Object, so a value of any other type simply fails the check instead of throwing.
        Object supportsDisplayContrastOptionalFeature =
            ((IOptionalFeature) channel).getSupportedOptionalFeatures().get(
                IOptionalFeatureDisplayContrast.class.getSimpleName()
            );
        if (Boolean.TRUE.equals(supportsDisplayContrastOptionalFeature))
        {
          displayContrast.getChannels().add(channel);
          isChangeable = true;
        }
      }

      if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureHoldTime.class))
      {
        holdTime.getChannels().add(channel);
        isChangeable = true;
      }

      if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureAcousticChannelstateDisabled.class))
      {
        acousticChannelstateDisabled.getChannels().add(channel);
        isChangeable = true;
      }

      if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureDoorLockEndStopOffsetLocked.class))
      {
        doorLockEndStopOffsetLocked.getChannels().add(channel);
        isChangeable = true;
      }

      if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureDoorLockEndStopOffsetOpen.class))
      {
        doorLockEndStopOffsetOpen.getChannels().add(channel);
        isChangeable = true;
      }

      // Internal link configuration is offered only on dimmer or switch channels whose current
      // link configuration is neither of the two double-input variants.
      if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureInternalLinkConfiguration.class))
      {
        if (
          channel instanceof IDimmerChannel ||
          channel instanceof ISwitchChannel
        )
        {
          // The cast assumes every dimmer or switch channel that gets here implements
          // IOptionalFeatureInternalLinkConfiguration; any other such channel would throw
          // ClassCastException.
          IOptionalFeatureInternalLinkConfiguration
              iOptionalFeatureInternalLinkConfiguration =
              (IOptionalFeatureInternalLinkConfiguration) channel;
          if (
            !(iOptionalFeatureInternalLinkConfiguration.getInternalLinkConfiguration()
              instanceof DoubleInputDimmerInternalLinkConfiguration) &&
            !(iOptionalFeatureInternalLinkConfiguration.getInternalLinkConfiguration()
              instanceof DoubleInputSwitchInternalLinkConfiguration)
          )
          {
            internalLinkConfiguration.getChannels().add(channel);
            isChangeable = true;
          }
        }
      }
    }

    // add the channel name and the solution item when only the selected group is shown
    if (configLoaded && selectedChannelGroupIndex == groupIndex)
    {
      // When one group is shown alone, it is headed by the channel name and then a Solution item
      // that carries the selected group index. Both come before this call's feature items.
      // isChangeable is set even if no feature item follows.
      configurationItems.add(DeviceUtil.getChannelName(getResources(), device, channels));
      ChannelGroup channelGroup = new ChannelGroup(selectedChannelGroupIndex, device, null,
                                                   ChannelGroup.OptionalFeatureType.Solution);
      channelGroup.setPosition(selectedChannelGroupIndex);
      configurationItems.add(channelGroup);
      isChangeable = true;
    }

    /** add the non-empty items in display order **/
    if (optionalFeatureIFeatureRouter.getChannels().size() != 0)
    {
      // The order of the checks from here on is the display order, independent of the order in
      // which the loop filled the items. For example, bus mode is collected first but listed near
      // the end. Items are appended only when they collected a channel, or, for the group-driven
      // ones, a group.
      configurationItems.add(optionalFeatureIFeatureRouter);
    }

    if (optionalFeatureIFeatureOperationLockActive.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureOperationLockActive);
    }

    if (optionalFeatureIFeatureOperationLockActiveDoorLock.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureOperationLockActiveDoorLock);
    }

    if (optionalFeatureIFeatureClimateControlDisplay.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureClimateControlDisplay);
    }

    if (optionalFeatureIFeatureClimateControlDisplayBasic.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureClimateControlDisplayBasic);
    }

    if (optionalFeatureIFeatureEventDelay.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureEventDelay);
    }

    if (optionalFeatureIFeatureTemperatureOffset.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureTemperatureOffset);
    }

    if (optionalFeatureIFeatureEnergyCounter.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureEnergyCounter);
    }

    if (optionalFeatureIFeatureGlobalPumpControlGroup.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureGlobalPumpControlGroup);
    }

    if (optionalFeatureIFeatureLocalPumpTimesLeadGroup.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureLocalPumpTimesLeadGroup);
    }

    if (optionalFeatureIFeatureLocalPumpTimesFollowUpGroup.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureLocalPumpTimesFollowUpGroup);
    }

    if (optionalFeatureIFeatureInternalSwitchOutput.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureInternalSwitchOutput);
    }

    // show only when the internal switch output is enabled or not present
    if (optionalFeatureIFeatureHeatingValveType.getChannels().size() != 0)
    {
      // Heating valve type, frost protection temperature and valve protection are hidden while a
      // channel with internal switch output exists and that output is disabled. Their channels
      // were still collected and isChangeable still set, so hiding them here does not keep
      // awaitingResponse false.
      if (switchOutputEnabled || optionalFeatureIFeatureInternalSwitchOutput.getChannels().size() == 0)
      {
        configurationItems.add(optionalFeatureIFeatureHeatingValveType);
      }
    }
    if (optionalFeatureIFeatureCoolingEmergencyValue.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureCoolingEmergencyValue);
    }
    if (optionalFeatureIFeatureHeatingEmergencyValue.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureHeatingEmergencyValue);
    }

    // show only when the internal switch output is enabled or not present
    if (optionalFeatureIFeatureFrostProtectionTemperature.getChannels().size() != 0)
    {
      if (switchOutputEnabled || optionalFeatureIFeatureInternalSwitchOutput.getChannels().size() == 0)
      {
        configurationItems.add(optionalFeatureIFeatureFrostProtectionTemperature);
      }
    }

    if (optionalFeatureIFeatureHeatingLoadType.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureHeatingLoadType);
    }

    // show only when the internal switch output is enabled or not present
    if (optionalFeatureIFeatureValveProtection.getChannels().size() != 0)
    {
      if (switchOutputEnabled || optionalFeatureIFeatureInternalSwitchOutput.getChannels().size() == 0)
      {
        configurationItems.add(optionalFeatureIFeatureValveProtection);
      }
    }

    if (optionalFeatureIFeaturePumpProtection.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeaturePumpProtection);
    }

    // Shown only when the boiler lookup above set a group; the channel set of this item stays
    // empty.
    if (optionalFeatureIFeatureBoilerLeadTime.getGroup() != null)
    {
      configurationItems.add(optionalFeatureIFeatureBoilerLeadTime);
    }

    if (optionalFeatureIFeatureBoilerFollowUpTime.getGroup() != null)
    {
      configurationItems.add(optionalFeatureIFeatureBoilerFollowUpTime);
    }

    if (optionalFeatureIFeatureEndpositionAutoDetection.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureEndpositionAutoDetection);
    }
    if (optionalFeatureIFeatureReferenceRunningTimes.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureReferenceRunningTimes);
    }
    if (optionalFeatureIFeatureSlatsReferenceRunningTime.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureSlatsReferenceRunningTime);
    }
    if (optionalFeatureIFeatureBlindMode.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureBlindMode);
    }
    if (optionalFeatureIFeatureDelayCompensation.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureDelayCompensation);
    }
    if (optionalFeatureIFeatureChangeOverDelay.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureChangeOverDelay);
    }
    if (optionalFeatureIFeatureAccelerationSensorMode.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureAccelerationSensorMode);
    }
    if (optionalFeatureIFeatureAccelerationSensorSensitivity.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureAccelerationSensorSensitivity);
    }
    if (optionalFeatureIFeatureAccelerationSensorTriggerAngle.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureAccelerationSensorTriggerAngle);
    }
    if (optionalFeatureIFeaturePermanentFullRx.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeaturePermanentFullRx);
    }
    if (optionalFeatureIFeatureNotificationSoundTypeHighToLow.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureNotificationSoundTypeHighToLow);
    }
    if (optionalFeatureIFeatureNotificationSoundTypeLowToHigh.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureNotificationSoundTypeLowToHigh);
    }
    if (optionalFeatureIFeaturePassageCounter.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeaturePassageCounter);
    }

    if (optionalFeatureIFeatureAccelerationSensorEventFilterPeriod.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureAccelerationSensorEventFilterPeriod);
    }
    if (optionalFeatureIFeatureAccelerationSensorNeutralPosition.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureAccelerationSensorNeutralPosition);
    }
    if (optionalFeatureIFeatureIlluminationThresholdSunshine.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureIlluminationThresholdSunshine);
    }
    if (optionalFeatureIFeatureWindValueType.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureWindValueType);
    }
    if (optionalFeatureIFeaturePassageSensorSensitivity.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeaturePassageSensorSensitivity);
    }
    if (optionalFeatureIFeaturePassageTimeout.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeaturePassageTimeout);
    }
    if (optionalFeatureIFeatureAcousticAlarmSignal.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureAcousticAlarmSignal);
    }
    if (optionalFeatureIFeatureAcousticAlarmTiming.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureAcousticAlarmTiming);
    }
    if (optionalFeatureIFeatureAcousticWaterAlarmTrigger.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureAcousticWaterAlarmTrigger);
    }
    if (optionalFeatureIFeatureAcousticWaterAlarmTriggerSiren.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureAcousticWaterAlarmTriggerSiren);
    }
    if (optionalFeatureIFeatureInAppWaterAlarmTrigger.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureInAppWaterAlarmTrigger);
    }
    if (optionalFeatureIFeatureGenericAlarmSignal.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureGenericAlarmSignal);
    }
    if (optionalFeatureIFeatureBrightnessFilter.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureBrightnessFilter);
    }
    if (optionalFeatureIFeatureMotionDetectionSendInterval.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureMotionDetectionSendInterval);
    }
    if (optionalFeatureIFeatureMotionBufferActive.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureMotionBufferActive);
    }

    if (optionalFeatureIBlindGroupRemoteChannel.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIBlindGroupRemoteChannel);
    }

    // Heat demand items are shown by group in this order: lead room, affected groups, valve
    // position threshold, on time, emergency profile.
    if (optionalFeatureHeatDemandLeadRoom.getGroup() != null)
    {
      configurationItems.add(optionalFeatureHeatDemandLeadRoom);
    }
    if (optionalFeatureIHeatDemandRuleAffectedGroup.getGroup() != null)
    {
      configurationItems.add(optionalFeatureIHeatDemandRuleAffectedGroup);
    }
    if (optionalFeatureIFeatureValvePositionThreshold.getGroup() != null)
    {
      configurationItems.add(optionalFeatureIFeatureValvePositionThreshold);
    }
    if (optionalFeatureIFeatureHeatDemandOnTime.getGroup() != null)
    {
      configurationItems.add(optionalFeatureIFeatureHeatDemandOnTime);
    }
    if (optionalFeatureIFeatureEmergencyProfile.getGroup() != null)
    {
      configurationItems.add(optionalFeatureIFeatureEmergencyProfile);
    }
    if (optionalFeatureIFeatureMultiModeInputMode.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureMultiModeInputMode);
    }
    if (optionalFeatureIFeatureBinaryBehaviorType.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureBinaryBehaviorType);
    }
    if (optionalFeatureIShutterIdentify.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIShutterIdentify);
    }
    if (optionalFeatureIShutterLimitsSettings.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIShutterLimitsSettings);
    }
    if (optionalFeatureIFeatureContactType.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureContactType);
    }
    if (optionalFeatureIFeatureAlarmContactType.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureAlarmContactType);
    }
    if (optionalFeatureIFeaturePulseWidthModulation.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeaturePulseWidthModulation);
    }
    if (optionalFeatureIFeatureMinimumFloorHeatingValvePosition.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureMinimumFloorHeatingValvePosition);
    }
    if (optionalFeatureIShadingDriveSpeed.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIShadingDriveSpeed);
    }
    if (optionalFeatureIShutterFavoritePosition.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIShutterFavoritePosition);
    }
    if (optionalFeatureIFeatureDeviceIdentify.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureDeviceIdentify);
    }

    if (optionalFeatureIFeatureBusMode.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureBusMode);
    }
    if (optionalFeatureIFeatureSignalBrightness.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureSignalBrightness);
    }
    if (optionalFeatureIFeaturePowerSupplyCurrent.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeaturePowerSupplyCurrent);
    }
    if (optionalFeatureIFeatureSensorSensitivity.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureSensorSensitivity);
    }
    if (optionalFeatureIFeatureMulticastRouter.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureMulticastRouter);
    }
    if (lockProfile.getGroup() != null)
    {
      configurationItems.add(lockProfile);
    }
    if (lockState.getGroup() != null)
    {
      configurationItems.add(lockState);
    }
    if (openDoorNotification.getChannels().size() != 0)
    {
      configurationItems.add(openDoorNotification);
    }
    if (optionalFeatureIFeatureDoorLockDirection.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureDoorLockDirection);
    }
    if (optionalFeatureDoorHandleType.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureDoorHandleType);
    }
    if (optionalFeatureIFeatureDoorLockNeutralPosition.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureDoorLockNeutralPosition);
    }
    if (optionalFeatureIFeatureDoorLockTurns.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIFeatureDoorLockTurns);
    }
    if (optionalFeatureIOptionalFeatureMountingOrientation.getChannels().size() != 0)
    {
      configurationItems.add(optionalFeatureIOptionalFeatureMountingOrientation);
    }
    if (lockState.getChannels().size() != 0)
    {
      configurationItems.add(lockState);
    }

    if (smokeEventRepeating.getChannels().size() != 0)
    {
      configurationItems.add(smokeEventRepeating);
    }
    if (carbonDioxideVisualisationEnabled.getChannels().size() != 0)
    {
      configurationItems.add(carbonDioxideVisualisationEnabled);
    }

    if (!impulseDuration.getChannels().isEmpty())
    {
      configurationItems.add(impulseDuration);
    }

    if (!displayContrast.getChannels().isEmpty())
    {
      configurationItems.add(displayContrast);
    }

    if (!holdTime.getChannels().isEmpty())
    {
      configurationItems.add(holdTime);
    }

    if (!acousticChannelstateDisabled.getChannels().isEmpty())
    {
      configurationItems.add(acousticChannelstateDisabled);
    }

    if (!doorLockEndStopOffsetLocked.getChannels().isEmpty())
    {
      configurationItems.add(doorLockEndStopOffsetLocked);
    }

    if (!doorLockEndStopOffsetOpen.getChannels().isEmpty())
    {
      configurationItems.add(doorLockEndStopOffsetOpen);
    }

    if (!internalLinkConfiguration.getChannels().isEmpty())
    {
      configurationItems.add(internalLinkConfiguration);
    }

    // Combined with OR, so a call for a group with nothing to show never clears a flag set by an
    // earlier call or by the Solution item added in the loop. This method clears neither the flag
    // nor configurationItems, so repeated calls keep appending after what earlier calls added.
    awaitingResponse |= isChangeable;
  }

    private void resetRouterModule(final DialogInterface dialog)
    {
        // This runs as a progress dialog cancel listener and drops the pending command of this
        // type. The dialog argument is not used.
        this.deviceCommands.cancelRequests(SetRouterModuleEnabled.class);

    }

    private void showRainSensorDialog(final ChannelGroup group)
    {

        // Without a loaded device, no dialog is shown.
        if (this.device == null)
        {
            return;
        }

        if (group.getChannels() == null)
        {
            return;
        }

        double rainSensorSensitivity = 0;

        // There is no break, so when several channels carry the feature, the last one wins. The
        // signal brightness and smoke event dialogs keep the first one instead.
        for (final FunctionalChannel channel : group.getChannels())
        {
            if (channel instanceof IFeatureRainSensorSensitivity)
            {
                final IFeatureRainSensorSensitivity feature = (IFeatureRainSensorSensitivity)channel;

                rainSensorSensitivity = feature.getRainSensorSensitivity();
            }
        }

        // The cast applies to the difference, not the quotient, so integer division truncates
        // toward zero. For example, 100 gives 0, 75 gives 1, 60 gives (int)-40 / -25 = 1, and 0
        // gives 4. Only stored values from 0 to 100 land inside the five options. With no matching
        // channel the value stays 0, which preselects the last option.
        final int checkedItem = (int)(rainSensorSensitivity - 100) / -25;

        final SimpleRadioButtonDialogFragment ctrl =
            SimpleRadioButtonDialogFragment.newInstanceWithTitle(getString(R.string.passage_sensor_sensitivity_title_label),
                getString(R.string.rainsensor_sensitivity_description),
                getString(R.string.confirm), getString(R.string.cancel), checkedItem,
                new String[]{getString(R.string.very_sensitive, 100),
                    getString(R.string.sensitive, 75),
                    getString(R.string.normal, 50),
                    getString(R.string.insensitive, 25),
                    getString(R.string.very_insensitive, 0)});
        // The dialog reports confirm through onPositiveAction of this listener, and only that path
        // sends the command. Cancelling leaves the stored sensitivity untouched.
        ctrl.setActionListener(new OnDialogActionListener<String>()
        {
            @Override
            public void onPositiveAction(final int which, final String additionalInfo)
            {
                // The device id is taken from the group rather than from deviceId, so the command
                // targets the group's own device and channel.
                final String deviceUid = group.getDevice().getId();
                final int channel = group.getIndex();

                // option index 0..4 maps to sensitivity 100..0 in steps of 25
                final int uiSectionToSensSettings = 100 - (which * 25);

                final SetRainSensorSensitivity setRainSensorSensitivity =
                    new SetRainSensorSensitivity(deviceUid, channel, uiSectionToSensSettings);
                showProgressForCommand(SetRainSensorSensitivity.class);

                // The callback dismisses progressDialog2, so that field must hold the open dialog
                // by the time a response arrives. Otherwise dismiss() throws.
                final ResponseCallback<Void> callback = v -> {

                    onRainSensorSaved(v);
                };

                DeviceConfigurationActivity.this.deviceCommands.sendSetRainSensorSensitivity(setRainSensorSensitivity, callback,
                    DeviceConfigurationActivity.this.defaultErrorListener);

            }

            @Override
            public void onNegativeAction()
            {
                //nothing happens
            }
        });

        ctrl.show(this.getSupportFragmentManager(), null);
    }

    private void onRainSensorSaved(final Void v)
    {
        this.progressDialog2.dismiss();

    }


    private void showIlluminationThresholdDialog(final ChannelGroup group)
    {

        if (this.device == null)
        {
            return;
        }
        // Unlike the rain sensor dialog, a null channel list is not guarded here and throws on
        // iteration.
        for (final FunctionalChannel channel : group.getChannels())
        {
            final IlluminationThresholdSunshineDialogFragment illuminationThresholdSunshineDialogFragment =
                IlluminationThresholdSunshineDialogFragment.newInstance(
                    ((IFeatureIlluminationThresholdSunshine)channel).getIlluminationThresholdSunshine());
            illuminationThresholdSunshineDialogFragment.setValueListener((threshold -> setSunshineThreshold(channel, threshold)));
            illuminationThresholdSunshineDialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    private void resetAccelerationSensorSensitivity(final DialogInterface dialog)
    {
        this.deviceCommands.cancelRequests(SetAccelerationSensorSensitivity.class);
    }

    private void resetIdentify(final DialogInterface dialog)
    {
        this.deviceCommands.cancelRequests(SetIdentify.class);
    }

    private void updateMultiDeviceFlags(final Device device)
    {
        final int groups2 = DeviceUtil.getGroupIndices(device).size();

        // configLoaded is a boxed Boolean and is unboxed here, so it must be set before this runs.
        // A null value throws NullPointerException.
        if ((groups2 > 1) && (!configLoaded))
        {
            isMultiDevice = true;
        }

        if (hasDuplicateChannelType(device))
        {
            if (groups2 > 1 && !configLoaded)
            {
                // The chained assignment sets both flags. hasChannelGroups is therefore only ever
                // true together with isMultiDevice, and only for a device with duplicate channel types, more
                // than one group index and no loaded config.
                hasChannelGroups = isMultiDevice = true;
            }
        }
    }

    private void openDriveSpeedConfiguration(final ChannelGroup group)
    {
        // A missing group or device skips navigation silently.
        if (group == null || group.getDevice() == null)
        {
            return;
        }
        startActivity(DriveSpeedConfigurationActivity
            .newIntent(this, group.getDevice().getId(), group.getIndex()));
    }

    private void cancelPermanentFullRx(final DialogInterface dialog)
    {
        this.deviceCommands.cancelRequests(SetPermanentFullRx.class);
    }

    private void sendPumpFollowUpTime(final FunctionalChannel channel, final int whichVal)
    {
        final SetPumpFollowUpTime setPumpFollowUpTime = new SetPumpFollowUpTime(this.deviceId, channel.getIndex(), whichVal);
        // Cancelling the progress dialog calls the cancel listener for this command type.
        this.progressDialog2 = showProgressDialog(dialog -> cancelPumpFollowUpTime(dialog));
        this.deviceCommands.sendSetPumpFollowUpTime(setPumpFollowUpTime, v -> onSwitchOutputSaved(v),
            this.defaultErrorListener);
    }

    private void showInternalSwitchOutputDialog(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }
        for (final FunctionalChannel channel : group.getChannels())
        {
            // This is an unchecked cast, so every channel in the group must support the internal
            // switch output. Index 0 is activate and 1 is deactivate, so enabled preselects 0.
            final boolean currentValue = ((IFeatureInternalSwitchOutput)channel).isInternalSwitchOutputEnabled();
            // inverted enabled value contains correct index
            final SimpleRadioButtonDialogFragment ctrl =
                SimpleRadioButtonDialogFragment.newInstance(R.string.internal_switch_output,
                    getString(R.string.internal_switch_output_description),
                    R.string.confirm, R.string.cancel, !currentValue ? 1 : 0,
                    new String[]{getString(R.string.activate), getString(R.string.deactivate)});

            ctrl.setPositiveListener((which, additionalInfo) -> setInternalSwitchOutput(channel, which, additionalInfo));
            ctrl.show(this.getSupportFragmentManager(), null);
        }
    }


    private ProgressDialog showProgressDialog(final DialogInterface.OnCancelListener onCancelListener)
    {
        // The title is empty and the progress is indeterminate. The dialog is cancelable, so the
        // back key or an outside touch runs onCancelListener.
        return ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, onCancelListener);
    }

    private void openChannelSettings(final ChannelGroup group)
    {
        // A missing group or device skips navigation silently.
        if (group == null || group.getDevice() == null)
        {
            return;
        }

        final String deviceUid = group.getDevice().getId();
        final int channel = group.getIndex();
        startActivity(ShadingControlIntents.createChannelConfigIntent(getApp(), deviceUid, channel));
    }

    private void onNotificationSoundSaved(final Void v)
    {
        this.progressDialog2.dismiss();

    }

    private void resetCarbonDioxideVisualisation(final DialogInterface dialog)
    {
        this.deviceCommands.cancelRequests(SetCarbonDioxideVisualisationEnabled.class);

    }


    private void showNotificationSoundDialog(final ChannelGroup group, final boolean highToLow)
    {
        if (this.device == null)
        {
            return;
        }
        for (final FunctionalChannel channel : group.getChannels())
        {
            // This title is kept when the channel has no acceleration sensor mode, or a mode other
            // than flat or any motion.
            int title = R.string.unknown_error_message;

            if ((channel instanceof IFeatureAccelerationSensorMode) &&
                (IFeatureAccelerationSensorMode.AccelerationSensorMode.FLAT_DECT.equals(
                    ((IFeatureAccelerationSensorMode)channel).getAccelerationSensorMode())))
            {
                title = highToLow ? R.string.notification_sound_type_high_to_low_flat :
                    R.string.notification_sound_type_low_to_high_flat;
            }
            else if ((channel instanceof IFeatureAccelerationSensorMode) &&
                (IFeatureAccelerationSensorMode.AccelerationSensorMode.ANY_MOTION.equals(
                    ((IFeatureAccelerationSensorMode)channel).getAccelerationSensorMode())))
            {
                title = highToLow ? R.string.notification_sound_type_high_to_low_motion :
                    R.string.notification_sound_type_low_to_high_motion;
            }

            // The preselected index is the enum ordinal, so the SoundType declaration order must
            // match the four labels below, from no sound to long. A null current value throws
            // here.
            final IFeatureNotificationSoundType.SoundType currentSelection = highToLow ?
                ((IFeatureNotificationSoundType)channel).getNotificationSoundTypeHighToLow()
                : ((IFeatureNotificationSoundType)channel).getNotificationSoundTypeLowToHigh();
            final SimpleRadioButtonDialogFragment ctrl = SimpleRadioButtonDialogFragment.newInstance(title,
                null, R.string.confirm, R.string.cancel, currentSelection.ordinal(),
                new String[]{getString(R.string.notification_sound_type_no_sound),
                    getString(R.string.notification_sound_type_sound_short),
                    getString(R.string.notification_sound_type_sound_short_short),
                    getString(R.string.notification_sound_type_sound_long)});
            ctrl.setPositiveListener((OnItemSelectedListener<String>)(which, additionalInfo) -> setNotificationSoundType(channel, highToLow, which, additionalInfo));
            ctrl.show(this.getSupportFragmentManager(), null);
        }
    }


    private boolean isGlobalPumpControlOff()
    {
        boolean isOff = true;

        // getFunctionalChannels() is also iterated through values(), so get(0) looks up the entry
        // for key 0 rather than a list position. A missing entry is null and fails the instanceof
        // check, so the pump control then counts as off.
        final FunctionalChannel mainChannel = (FunctionalChannel)this.device.getFunctionalChannels().get(0);

        if (mainChannel instanceof IFeatureGlobalPumpControl)
        {
            final IFeatureGlobalPumpControl feature = (IFeatureGlobalPumpControl)mainChannel;
            isOff = !feature.isGlobalPumpControl();
        }

        return isOff;
    }

    private void showIdentifyDialog(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }

        final IdentifyDeviceDialogFragment dialog = IdentifyDeviceDialogFragment.newInstance(message -> identifyOem(group, message));
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    private void sendBoilerFollowUpTime(final Group group, final int whichVal)
    {
        final SetBoilerFollowUpTime setBoilerFollowUpTime = new SetBoilerFollowUpTime(group.getId(), whichVal);
        this.progressDialog2 = showProgressDialog(dialog -> onBoilerFollowUpCancelled(dialog));
        this.groupApi.setBoilerFollowUpTime(setBoilerFollowUpTime, v -> onBoilerFollowUpTimeSaved(v),
            this.defaultErrorListener);
    }

    private void sendPumpLeadTimeForGroup(final Group group, final int whichVal)
    {
        final SetPumpLeadTimeForGroup setPumpLeadTimeForGroup = new SetPumpLeadTimeForGroup(group.getId(), whichVal);
        this.progressDialog2 = showProgressDialog(dialog -> resendPumpLeadTimeForGroup(dialog));
        this.groupApi.setPumpLeadTimeForGroup(setPumpLeadTimeForGroup, v -> dismissProgressAfterBusMode(v),
            this.defaultErrorListener);
    }

    private void showPassageSensorDialog(final ChannelGroup group)
    {
        for (final FunctionalChannel channel : group.getChannels())
        {
            if (channel instanceof IFeaturePassageSensorSensitivity)
            {
                final IFeaturePassageSensorSensitivity feature = (IFeaturePassageSensorSensitivity)channel;

                final PercentageValueArcViewDialogFragment plus = PercentageValueArcViewDialogFragment
                    .create((int)(feature.getPassageSensorSensitivity() + 0.5), R.string.passage_sensor_sensitivity_title_label,
                        R.string.passage_sensor_sensitivity_description_label);

                plus.setListener(position -> setPassageSensorSensitivity(channel, position));
                plus.show(this.getSupportFragmentManager(), null);
            }
        }
    }


    private AutoRelockProfileGroup findAutoRelockGroup(final FunctionalChannel channel)
    {
        // Group ids that are not in the cache are skipped. The first auto relock profile group
        // wins, and null means the channel belongs to none.
        for (final String uid : channel.getGroups())
        {
            final Group g = getCache().getGroup(uid);

            if ((g != null) && (g.getType() == GroupType.AUTO_RELOCK_PROFILE))
            {
                return (AutoRelockProfileGroup)g;
            }
        }

        return null;
    }

    private void openShadingLimits(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }

        // Open the shading limits settings for every shading channel of the device.
        for (final FunctionalChannel channel : this.device.getFunctionalChannels().values())
        {
            // A channel implementing both shading interfaces still starts only one activity.
            if ((channel instanceof IFeaturePrimaryShadingState) || (channel instanceof IFeatureSecondaryShadingState))
            {
                //create and start an intent to the shading limits settings activity
                startActivity(ShadingLimitsSettingsActivity.createIntent(this, this.device.getId(), channel.getIndex()));
            }
        }
    }

    private void resetAccelerationNeutralPosition(final DialogInterface dialog)
    {
        this.deviceCommands.cancelRequests(SetAccelerationSensorNeutralPosition.class);
    }

    private void onBoilerLeadSent(final Void v)
    {
        this.progressDialog2.dismiss();
    }

    private void onBoilerFollowUpSent(final Void v)
    {
        this.progressDialog2.dismiss();
    }

    private void showPassageTimeoutDialog(final ChannelGroup group)
    {
        for (final FunctionalChannel channel : group.getChannels())
        {
            if (channel instanceof IFeaturePassageTimeout)
            {
                final IFeaturePassageTimeout feature = (IFeaturePassageTimeout)channel;

                final PassageTimeoutDialogFragment dialog = PassageTimeoutDialogFragment
                    .newInstance(feature.getPassageTimeout());
                dialog.setOnTimeoutSelectedListener(timeout -> setPassageTimeout(channel, timeout));
                dialog.show(this.getSupportFragmentManager(), null);

            }
        }
    }

    @SuppressWarnings("unchecked")
    private SpinnerItem<HeatingGroup>[] buildHeatingGroupList()
    {
        final List<SpinnerItem> mappedItems = new ArrayList<>();

        // Order all MetaGroups by room comparator
        final List<MetaGroup> metaGroups = getCache().getMetaGroups();
        // Meta groups are sorted by room first, so the spinner lists heating groups in room order.
        // Within a room they follow the order of m.getGroups().
        Collections.sort(metaGroups, new RoomGroupComparator(getSession().getRoomOrdering()));

        for (final MetaGroup m : metaGroups)
        {
            for (final String uid : m.getGroups())
            {
                final Group g = getCache().getGroup(uid);
                if ((g != null) && (g.getType() == GroupType.HEATING))
                {
                    final HeatingGroup hg = (HeatingGroup)g;

                    // Only wall mounted thermostat heating groups are offered. A heating group
                    // referenced by several meta groups appears once per meta group, each time
                    // with that meta group's label.
                    if (isWallMountedThermostatGroup(hg))
                    {
                        final SpinnerItem<HeatingGroup> item = new SpinnerItem(hg, m.getLabel(), null);
                        mappedItems.add(item);
                    }
                }
            }
        }
        // When nothing matches, the result is an empty array, never null.
        return mappedItems.toArray(new SpinnerItem[mappedItems.size()]);
    }

    private void showSignalBrightnessDialog(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }

        if (group.getChannels() == null)
        {
            return;
        }

        int signalBrightness = 40;

        for (final FunctionalChannel channel : group.getChannels())
        {
            if (channel instanceof IFeatureSignalBrightness)
            {
                final IFeatureSignalBrightness feature = (IFeatureSignalBrightness)channel;

                // The feature holds a fraction that is scaled to a percent and truncated. For
                // example, 0.4 becomes 40 and 0.555 becomes 55. The loop stops at the first
                // matching channel, and 40 is used when none matches.
                signalBrightness = (int)(feature.getSignalBrightness() * 100);
                break;
            }
        }

        final PercentageValueWithPresetsArcViewDialogFragment.OnPresetValueSelectedListener listener = value -> sendSignalBrightness(group, value);

        final PercentageValueWithPresetsArcViewDialogFragment ctrl =
            PercentageValueWithPresetsArcViewDialogFragment.create(R.string.signal_brightness,
                R.string.signal_brightness_description, 0, 100, signalBrightness, true, listener);
        ctrl.show(this.getSupportFragmentManager(), null);
    }

    private void sendBoilerLeadTime(final Group group, final int whichVal)
    {
        final SetBoilerLeadTime setBoilerLeadTime = new SetBoilerLeadTime(group.getId(), whichVal);
        this.progressDialog2 = showProgressDialog(dialog -> cancelBoilerLeadTime(dialog));
        this.groupApi.setBoilerLeadTime(setBoilerLeadTime, v -> onBoilerLeadTimeSaved(v),
            this.defaultErrorListener);
    }

    private void sendPumpLeadTime(final FunctionalChannel channel, final int whichVal)
    {
        final SetPumpLeadTime setPumpLeadTime = new SetPumpLeadTime(this.deviceId, channel.getIndex(), whichVal);
        this.progressDialog2 = showProgressDialog(dialog -> resendPumpLeadTime(dialog));
        this.deviceCommands.sendSetPumpLeadTime(setPumpLeadTime, v -> onSaveCompleted(v),
            this.defaultErrorListener);
    }

    private void showPermanentFullRxDialog(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }
        for (final FunctionalChannel channel : group.getChannels())
        {
            // The option list is activate then deactivate, so an enabled full RX preselects index
            // 0 and a disabled one preselects index 1.
            final boolean currentNegatedValue = !((IFeaturePermanentFullRx)channel).isPermanentFullRx();
            final SimpleRadioButtonDialogFragment ctrl =
                SimpleRadioButtonDialogFragment.newInstance(R.string.permanent_full_rx,
                    getString(R.string.permanent_full_rx_description),
                    R.string.confirm, R.string.cancel, currentNegatedValue ? 1 : 0,
                    new String[]{getString(R.string.activate), getString(R.string.deactivate)});

            ctrl.setPositiveListener((OnItemSelectedListener<String>)(which, additionalInfo) -> setPermanentFullRx(channel, which, additionalInfo));
            ctrl.show(this.getSupportFragmentManager(), null);
        }
    }

    private BaseHeatDemandRuleGroup findHeatDemandRuleGroup(final FunctionalChannel channel)
    {
        for (final String uid : channel.getGroups())
        {
            final Group g = getCache().getGroup(uid);

            // Any of the three heat demand rule types matches, and the first one in the channel's
            // group order is returned. The result is null if there is none.
            if ((g != null) && ((g.getType() == GroupType.HEAT_DEMAND_RULE) ||
                (g.getType() == GroupType.HEAT_DEMAND_RULE_WITH_LEAD_ROOM) ||
                (g.getType() == GroupType.NO_HEAT_DEMAND_RULE)))
            {
                return (BaseHeatDemandRuleGroup)g;
            }
        }

        return null;
    }

    private void onSignalBrightnessSaved(final Void v)
    {
        this.progressDialog2.dismiss();
    }

    private void resetInternalSwitchOutput(final DialogInterface dialog)
    {
        this.deviceCommands.cancelRequests(SetInternalSwitchOutputEnabled.class);

    }

    private void showSmokeEventRepeatingDialog(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }

        if (group.getChannels() == null)
        {
            return;
        }

        int currentValue = 0;

        for (final FunctionalChannel channel : group.getChannels())
        {
            if (channel instanceof IFeatureSmokeEventRepeating)
            {
                final IFeatureSmokeEventRepeating feature = (IFeatureSmokeEventRepeating)channel;

                // An active repeat preselects index 0, activate. With no matching channel the
                // default 0 also preselects activate.
                currentValue = feature.isSmokeEventRepeatingActive() ? 0 : 1;

                break;
            }
        }

        final SimpleRadioButtonDialogFragment ctrl =
            SimpleRadioButtonDialogFragment.newInstanceWithTitle(getString(R.string.smoke_event_repeating),
                getString(R.string.smoke_event_repeating_description),
                getString(R.string.confirm), getString(R.string.cancel), currentValue,
                new String[]{getString(R.string.activate), getString(R.string.deactivate)});

        ctrl.setActionListener(new OnDialogActionListener()
        {
            @Override
            public void onPositiveAction(final int which, final Object additionalInfo)
            {
                final SetSmokeEventRepeating setSmokeEventRepeating =
                    new SetSmokeEventRepeating(group.getDevice().getId(), group.getIndex(), which == 0);
                showProgressForCommand(SetSmokeEventRepeating.class);

                final ResponseCallback<Void> callback = v -> {

                    DeviceConfigurationActivity.this.progressDialog2.dismiss();
                };

                DeviceConfigurationActivity.this.deviceCommands
                    .sendSetSmokeEventRepeating(setSmokeEventRepeating, callback, DeviceConfigurationActivity.this.defaultErrorListener);
            }

            @Override
            public void onNegativeAction()
            {
                //nothing happens
            }
        });
        ctrl.show(this.getSupportFragmentManager(), ctrl.getTag());
    }

    private void onPumpLeadSent(final Void v)
    {
        this.progressDialog2.dismiss();
    }

    private void openRRTimeSetup(final ChannelGroup group)
    {
        if (this.device == null)
        {
            return;
        }

        // One reference running time activity is started per channel in the group.
        for (final IFunctionalChannel channel : group.getChannels())
        {
            //create and start an intent to the reference running time configuration activity
            startActivity(RRTimeSetupActivity.createIntent(this, channel));
        }
    }

	/** Finds drawables of end stop images.
	 *
	 * @param type lock or open end stop
	 * @param position vertical or horizontal
	 * @param direction  of the door
	 * @return int array of drawable ids
	 */
	private int[] endStopOffsetDrawables(ChannelGroup.OptionalFeatureType type, IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition position, IFeatureDoorLockDirection.DoorLockDirection direction) {
		int[] horizontalClockwise =
			{
				R.drawable.door_lock_end_stop_offset_horizontal_clockwise_0,
				R.drawable.door_lock_end_stop_offset_horizontal_clockwise_1,
				R.drawable.door_lock_end_stop_offset_horizontal_clockwise_2,
				R.drawable.door_lock_end_stop_offset_horizontal_clockwise_3,
			};
		int[] horizontalCounterClockwise =
			{
				R.drawable.door_lock_end_stop_offset_horizontal_counter_clockwise_0,
				R.drawable.door_lock_end_stop_offset_horizontal_counter_clockwise_1,
				R.drawable.door_lock_end_stop_offset_horizontal_counter_clockwise_2,
				R.drawable.door_lock_end_stop_offset_horizontal_counter_clockwise_3,
			};
		int[] verticalClockwise =
			{
				R.drawable.door_lock_end_stop_offset_vertical_clockwise_0,
				R.drawable.door_lock_end_stop_offset_vertical_clockwise_1,
				R.drawable.door_lock_end_stop_offset_vertical_clockwise_2,
				R.drawable.door_lock_end_stop_offset_vertical_clockwise_3,
			};
		int[] verticalCounterClockwise =
			{
				R.drawable.door_lock_end_stop_offset_vertical_counter_clockwise_0,
				R.drawable.door_lock_end_stop_offset_vertical_counter_clockwise_1,
				R.drawable.door_lock_end_stop_offset_vertical_counter_clockwise_2,
				R.drawable.door_lock_end_stop_offset_vertical_counter_clockwise_3,
			};

		final boolean t0, t1;

		// The door lock end stop drawables are chosen by two flags. t0 means clockwise: an open
		// end stop with a LEFT door, or a locked end stop with a RIGHT door. t1 means counter
		// clockwise, which is the opposite pairing. Any other feature type leaves both flags
		// false.
		if (type == ChannelGroup.OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetOpen) {
			t0 = direction == IFeatureDoorLockDirection.DoorLockDirection.LEFT;
		} else if (type == ChannelGroup.OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetLocked){
			t0 = direction == IFeatureDoorLockDirection.DoorLockDirection.RIGHT;
		} else {
			t0 = false;
		}

		if (type == ChannelGroup.OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetOpen) {
			t1 = direction == IFeatureDoorLockDirection.DoorLockDirection.RIGHT;
		} else if (type == ChannelGroup.OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetLocked){
			t1 = direction == IFeatureDoorLockDirection.DoorLockDirection.LEFT;
		} else {
			t1 = false;
		}

		// This empty array is returned when neither flag is set. Callers must therefore handle a
		// zero-length result. The switch below throws NullPointerException if position is null.
		int[] ret = {};

		// Each matching array holds four drawables, indexed 0 to 3.
		switch(position) {
			case HORIZONTAL:
				if (t0) {
					ret = horizontalClockwise;
				} else if (t1) {
					ret = horizontalCounterClockwise;
				}
				break;
			case VERTICAL:
				if (t0) {
					ret = verticalClockwise;
				} else if (t1) {
					ret = verticalCounterClockwise;
				}
				break;
		}

		return ret;
	}

	private void showHeatDemandThresholdDialog(ChannelGroup group) {
		if (device != null) {
			// This cast assumes the channel group wraps a BaseHeatDemandRuleGroup; any other group
			// type throws ClassCastException. A null group shows no dialog.
			BaseHeatDemandRuleGroup g = (BaseHeatDemandRuleGroup) group.getGroup();
			if (g != null) {
				pendingSetting = PendingSetting.HEAT_DEMAND_UPPER_THRESHOLD;
				// The stored threshold is a fraction and the dialog works in whole percent, so 0.5
				// becomes 50. The int cast truncates instead of rounding.
				final int threshold = (int)(g.getValvePositionUpperThreshold() * 100.0);
				final PercentageValueArcViewDialogFragment.OnValueSelectedListener listener = (int selected) -> setValvePositionThreshold(g, selected);
				final PercentageValueArcViewDialogFragment dialog = PercentageValueArcViewDialogFragment.createWithListener(
						threshold,
						R.string.activation_threshold,
						R.string.heat_demand_activation_threshold_description,
						1,
						10,
						listener
				);
				// The dialog is shown without a fragment tag.
				dialog.show(getSupportFragmentManager(), null);
			}
		}
	}

	private void setClimateControlDisplayBasic(final FunctionalChannel functionalChannel, final IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic value) {
			SetClimateControlDisplayBasic request = new SetClimateControlDisplayBasic(this.deviceId, functionalChannel.getIndex(), value);
			deviceCommands.sendSetClimateControlDisplayBasic(request, (Void aVoid) -> {}, new ActivityErrorListener(this));
	}

	private void setOperationLock(final FunctionalChannel functionalChannel, int position, Object listItem) {
		// Option 0 in the dialog means locked, so every other position means unlocked.
		boolean operationLocked = 0 == position;
		SetOperationLock request = new SetOperationLock(this.deviceId, functionalChannel.getIndex(), operationLocked);
		// Cancelling the progress dialog calls cancelOperationLock.
		progressDialog2 = showProgressDialog(this::cancelOperationLock);
		deviceCommands.sendSetOperationLock(
				request,
				(Void aVoid) -> onRainSensorSaved(aVoid),
				defaultErrorListener
		);
	}

	private void showRouterModuleDialog(ChannelGroup group) {
		if (device != null) {
			// One dialog is shown for each channel in the group. Every channel must implement
			// IFeatureRouter, or the cast throws ClassCastException.
			for (FunctionalChannel functionalChannel : group.getChannels()) {
				IFeatureRouter router = (IFeatureRouter) functionalChannel;
				boolean state = router.isRouterModuleEnabled();
				SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(
						R.string.router_module,
						getString(R.string.router_module_description),
						R.string.confirm,
						R.string.cancel,
						state ? 0 : 1,
						new String[]{getString(R.string.activate), getString(R.string.deactivate),
						}
				);
				dialog.setPositiveListener((int position, Object object) -> sendRouterModuleEnabled(functionalChannel, position, object));
				dialog.show(getSupportFragmentManager(), null);
			}
		}
	}

	private  HeatDemandRuleWithLeadGroup findHeatDemandRuleWithLeadGroup(FunctionalChannel functionalChannel) {
		HeatDemandRuleWithLeadGroup r = null;

		// This returns the first group of the channel that is in the cache and has the lead room
		// rule type. It returns null when there is no such group.
		for (String groupId : functionalChannel.getGroups()) {
			Group g = getCache().getGroup(groupId);
			if (g != null && (g.getType() == GroupType.HEAT_DEMAND_RULE_WITH_LEAD_ROOM)) {
				r = (HeatDemandRuleWithLeadGroup) g;
				break;
			}
		}

		return r;
	}

	/**
	 * This is true as soon as any group index maps to more than one channel. A device with no
	 * group indices gives false.
	 */
	private boolean hasDuplicateChannelType(Device device) {
		boolean r = false;

		for (Integer i : DeviceUtil.getGroupIndices(device)) {
			if (DeviceUtil.getChannelsByGroupIndex(device, i).size() > 1) {
				r = true;
				break;
			}
		}

		return r;
	}

	private void resetSunshineThreshold(DialogInterface dialogInterface) {
		deviceCommands.cancelRequests(SetIlluminationThresholdSunshine.class);
	}

	private void openLockProfileOverview(Intent intent, AbstractProfile profile) {
		// LockProfilePeriodOverviewActivity reads the profile under this extra key.
		intent.putExtra("de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodOverviewActivity.lockprofile", profile);
		startActivity(intent);
	}

	private void dismissProgressDialog3(Void aVoid) {
		// This requires that a progress dialog was shown before the request was sent.
		progressDialog2.dismiss();
	}

	private void showSlatsReferenceTimeDialog(ChannelGroup group) {
		if (device != null) {
			// Every channel must implement IFeatureSlatsReferenceRunningTime. The picker limits
			// the value to the range 0.0 to 99.9.
			for (final IFunctionalChannel functionalChannel : group.getChannels()) {
				IFeatureSlatsReferenceRunningTime slats = (IFeatureSlatsReferenceRunningTime) functionalChannel;
				OnePointOneFloatPickerDialogFragment dialog = OnePointOneFloatPickerDialogFragment.newInstance(
						slats.getSlatsReferenceTime(),
						0.0,
						99.9,
						R.string.reference_running_time_slats,
						R.string.slats_reference_running_time_hint);
				dialog.setListener((double value) -> sendReferenceRunningTime(functionalChannel, value));
				dialog.show(getSupportFragmentManager(), null);
			}
		}
	}

	private HeatingCoolingDemandBoilerGroup findHeatingCoolingDemandBoilerGroup(FunctionalChannel functionalChannel) {
		HeatingCoolingDemandBoilerGroup r = null;

		// This returns the first cached group of the channel with the boiler demand type, or null
		// when there is none.
		for (final String groupId : functionalChannel.getGroups()) {
			Group g = getCache().getGroup(groupId);
			if (g != null && (g.getType() == GroupType.HEATING_COOLING_DEMAND_BOILER)) {
				r = (HeatingCoolingDemandBoilerGroup) g;
				break;
			}
		}

		return r;
	}

	private boolean isWallMountedThermostatGroup(HeatingGroup group) {
		// A heating group counts as wall mounted when it holds at least one channel of any listed
		// thermostat or room control type.
		return GroupChannels.hasChannelOfType(getCache(), group, ChannelType.WALL_MOUNTED_THERMOSTAT_BASIC_CHANNEL) ||
				GroupChannels.hasChannelOfType(getCache(), group, ChannelType.WALL_MOUNTED_THERMOSTAT_CHANNEL) ||
				GroupChannels.hasChannelOfType(getCache(), group, ChannelType.WALL_MOUNTED_THERMOSTAT_PRO_CHANNEL) ||
				GroupChannels.hasChannelOfType(getCache(), group, ChannelType.WALL_MOUNTED_THERMOSTAT_WITHOUT_DISPLAY_CHANNEL) ||
				GroupChannels.hasChannelOfType(getCache(), group, ChannelType.ANALOG_ROOM_CONTROL_CHANNEL);
	}

	private void setClimateControlDisplay(final FunctionalChannel functionalChannel, final IFeatureClimateControlDisplay.ClimateControlDisplay value) {
			SetClimateControlDisplay request = new SetClimateControlDisplay(this.deviceId, functionalChannel.getIndex(), value);
			deviceCommands.sendSetClimateControlDisplay(request, (Void aVoid) -> {}, new ActivityErrorListener(this));
	}

	private void dismissProgress(Void aVoid) {
		// This requires that progressDialog2 was set when the request started.
		progressDialog2.dismiss();
	}

	private void showWindValueTypeDialog(ChannelGroup group) {
		if (device != null) {
			for (final FunctionalChannel functionalChannel : group.getChannels()) {
				// Every channel in the group must implement IFeatureWindValueType.
				IFeatureWindValueType valueType = (IFeatureWindValueType) functionalChannel;
				ValueAggregation selected = valueType.getWindValueType();
				SpinnerItem<ValueAggregation>[] values = new SpinnerItem[ValueAggregation.values().length];

				// If the current type matches no constant, for example because it is null, the
				// first entry stays preselected.
				int pos = 0;

				for (int i = 0; i < ValueAggregation.values().length; i++) {
					if (ValueAggregation.values()[i] == selected ) {
						pos = i;
					}

					switch (ValueAggregation.values()[i]) {
						case CURRENT_VALUE:
							values[i] = new SpinnerItem(ValueAggregation.CURRENT_VALUE, getString(R.string.wind_value_type_current_value), null);
							break;
						case MIN_VALUE:
							values[i] = new SpinnerItem(ValueAggregation.MIN_VALUE, getString(R.string.wind_value_type_minimal_value), null);
							break;
						case MAX_VALUE:
							values[i] = new SpinnerItem(ValueAggregation.MAX_VALUE, getString(R.string.wind_value_type_maximal_value), null);
							break;
						case AVERAGE_VALUE:
							values[i] = new SpinnerItem(ValueAggregation.AVERAGE_VALUE, getString(R.string.wind_value_type_average_value), null);
							break;
						default:
							values[i] = new SpinnerItem(ValueAggregation.CURRENT_VALUE, "", null);
							break;
					}
				}

				SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(
						R.string.wind_value_type_title_label,
						getString(R.string.wind_value_type_description_label),
						R.string.confirm,
						R.string.cancel,
						pos,
						values
				);

				dialog.setActionListener(new OnDialogActionListener<SpinnerItem<ValueAggregation>>() {
					@Override
					public void onPositiveAction(int which, SpinnerItem<ValueAggregation> value) {
						// Cancelling this progress dialog calls cancelWindValueType.
						progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> cancelWindValueType(dialogInterface));
						deviceCommands.sendSetWindValueType(
								new SetWindValueType(value.getValue(), deviceId, functionalChannel.getIndex()),
								(Void aVoid) -> dismissWindValueProgress(aVoid),
								defaultErrorListener
						);
					}

					@Override
					public void onNegativeAction() {
						return;
					}

					private void cancelWindValueType(DialogInterface dialogInterface) {
						deviceCommands.cancelRequests(SetWindValueType.class);
					}

					private void dismissWindValueProgress(Void aVoid) {
						progressDialog2.dismiss();
					}
				});
				dialog.show(getSupportFragmentManager(), null);
			}
		}
	}

	@Override
	public void onDeviceGroupLongClick(Device device, View view, Integer position, String name) {
		// The device, group index and name are kept for the action mode that is started next.
		this.currentDevice = device;
		this.selectedChannelGroupIndex = position;
		this.deviceName = name;
		this.actionModeCallback = new ActionModeCallback(view);
		startActionMode(actionModeCallback);
		// The long-pressed row is marked as selected while the action mode runs.
		view.setSelected(true);
	}

	@Override
	public void launchIntent() {
		// Launching the next step of the flow simply closes this screen.
		finish();
	}

	@Override
	public void onValueSelected(float value) {
		// pendingSetting must be set before the arc dialog reports a value, because a switch on a
		// null enum throws NullPointerException. The heat demand thresholds and NOT_INITIALIZED
		// have no case here, so they only log.
		switch (pendingSetting) {
			case TEMPERATURE_OFFSET:
				if (selectedChannel != null) {
					SetTemperatureOffset request = new SetTemperatureOffset(deviceId, selectedChannel.getIndex(), value);
					// Each setting passes its own cancel handler to the progress dialog.
					progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> onTemperatureOffsetCancelled(dialogInterface));
					deviceCommands.sendSetTemperatureOffset(request, (Void aVoid) -> onTemperatureOffsetSaved(aVoid), defaultErrorListener);
				}
				break;
			case EMERGENCY_COOLING_VALUE:
				if (this.selectedChannel != null) {
					// The dialog gives a percentage and the request takes a fraction, so 35 is
					// sent as 0.35.
					SetHeatingCoolingEmergencyValue request = new SetHeatingCoolingEmergencyValue(value / 100.0f, selectedChannel.getIndex(), deviceId);
					progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> onCoolingEmergencyValueCancelled(dialogInterface));
					deviceCommands.sendSetCoolingEmergencyValue(request, (Void aVoid) -> onCoolingEmergencyValueSaved(aVoid), defaultErrorListener);
				}
				break;
			case EMERGENCY_HEATING_VALUE:
				if (this.selectedChannel != null) {
					SetHeatingCoolingEmergencyValue request = new SetHeatingCoolingEmergencyValue(value / 100.0f, selectedChannel.getIndex(), deviceId);
					progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> onEmergencyValueCancelled(dialogInterface));
					deviceCommands.sendSetHeatingEmergencyValue(request, (Void aVoid) -> onHeatingEmergencyValueSaved(aVoid), defaultErrorListener);
				}
				break;
			case FROST_PROTECTION_TEMPERATURE:
				if (selectedChannel != null) {
					SetFrostProtectionTemperature request = new SetFrostProtectionTemperature(value, selectedChannel.getIndex(), deviceId);
					progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> cancelFrostProtection(dialogInterface));
					deviceCommands.sendSetFrostProtectionTemperature(request, (Void aVoid) -> onTriggerAngleSaved(aVoid), defaultErrorListener);
				}
				break;
			case ACCELERATION_SENSOR_TRIGGER_ANGLE:
				if (selectedChannel != null) {
					// The trigger angle is sent as an int, so the fraction is dropped: 45.7 is
					// sent as 45.
					SetAccelerationSensorTriggerAngle request = new SetAccelerationSensorTriggerAngle(deviceId, selectedChannel.getIndex(), (int) value);
					progressDialog2 = showProgressDialog((DialogInterface dialogInterface) -> cancelTriggerAngle(dialogInterface));
					deviceCommands.sendSetAccelerationSensorTriggerAngle(request, (Void aVoid) -> dismissProgressAfterAck(aVoid), defaultErrorListener);
				}
				break;
			default:
				Log.e("", "DeviceConfigurationActiviy#valueSelected(): Unknown ArcDialogFragmentConfigType");
				break;
		}
	}

	/** Takes the turns of a recreated turns picker, which lost the listener of onDoorLockTurnsClicked. */
	@Override
	public void onTurnsSelected(int turns) {
		final ChannelGroup item = findConfigurationItem(ChannelGroup.OptionalFeatureType.IFeatureDoorLockTurns);
		if (item != null) {
			sendDoorLockTurns(item, result -> onDoorLockSettingSaved(result), turns);
		}
	}

	/** Takes the minutes of a recreated on-time picker, which lost the listener of showOnTimeDialog. */
	@Override
	public void onValueSelected(int minutes) {
		final ChannelGroup item = findConfigurationItem(ChannelGroup.OptionalFeatureType.IFeatureHeatDemandOnTime);
		if (item != null && item.getGroup() != null) {
			sendHeatDemandOnTime((BaseHeatDemandRuleGroup) item.getGroup(), minutes);
		}
	}

	private ChannelGroup findConfigurationItem(ChannelGroup.OptionalFeatureType type) {
		for (Object item : configurationItems) {
			if (item instanceof ChannelGroup && ((ChannelGroup) item).getType() == type) {
				return (ChannelGroup) item;
			}
		}
		return null;
	}

	@Override
	public void finish() {
		super.finish();
		// The session's current activity is cleared after the base finish, so the session does not
		// keep pointing at this closed screen.
		getApp().setUiRouter(null);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_configuration);

		configurationList = (ListView) findViewById(R.id.configurationList);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.title_activity_device_configuration);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Saved state takes precedence over the launch intent, so a recreated activity reads the
		// same keys from the saved bundle.
		Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}

		deviceId = extras.getString("EXTRA_DEVICE_ID");
		if (deviceId == null || deviceId.isEmpty()) finish();

		// Bundle.getInt returns 0 and getBoolean returns false when the key is missing.
		selectedChannelGroupIndex = extras.getInt("EXTRA_SELECTED_CHANNEL_GROUP_INDEX");
		configLoaded = extras.getBoolean("EXTRA_SELECTED_IS_CHANNEL");

		AppSettings settings = getApp().getSettings();
		ContainerCache cache = getCache();
		RequestQueue requestQueue = getApp().getRequestQueue();

		// Each service gets the same settings, cache and request queue.
		deviceCommands = new DeviceSettingsService(settings, cache, requestQueue);
		groupApi = new GroupApiClient(settings, cache, requestQueue);
		profileClient = new ProfileRequests(settings,cache, requestQueue);
		channelCommandSender = new DeviceConfigRequestHandler(settings, cache, requestQueue);

		adapter = new DeviceConfigurationAdapter(this, this);
		configurationList.setAdapter(adapter);
		adapter.setListener(this);

		// If the device is not found, the activity finishes. When data arrives, the channel list
		// and the header are refreshed.
		DeviceLoader loader = new DeviceLoader<Device>(this, deviceId) {
			@Override
			public void onEmpty(Origin source) {
				DeviceConfigurationActivity.this.finish();
			}

			@Override
			public void deliver(Device data, Origin source) {
				loadDeviceChannels(data);
				updateDeviceHeader(data);
			}
		};

		getSupportLoaderManager().initLoader(requestId, null, loader);

		// Flow mode is turned on only for door lock devices found in the cache.
		setFlowActive(DeviceUtil.isDoorLockDeviceById(getCache(), deviceId));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_info, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The loader is destroyed with the same id that initLoader used.
		getSupportLoaderManager().destroyLoader(requestId);
	}
    private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    private static final String EXTRA_SELECTED_CHANNEL_GROUP_INDEX = "EXTRA_SELECTED_CHANNEL_GROUP_INDEX";
    private static final String EXTRA_SELECTED_IS_CHANNEL = "EXTRA_SELECTED_IS_CHANNEL";

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        final int itemId = item.getItemId();
        // The home button closes this screen with finish() instead of navigating up; returning
        // true marks the item as handled so it goes no further.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        if (itemId == R.id.action_info) {
            // Opens the information screen for the same deviceId, building the intent with the
            // application context from getApp().
            final Intent intent = DeviceInformationActivity.createIntent(getApp(), deviceId);
            startActivity(intent);
            return true;
        }

        // Items not handled above are passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // This runs on every resume, not only the first start, so the channel list and header are
        // rebuilt each time the screen returns to the foreground. It uses whatever device the
        // field holds at that moment.
        loadDeviceChannels(device);
        updateDeviceHeader(this.device);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        // Each value is saved under its own EXTRA_ constant, so any code reading this bundle must
        // use the same constants.
        outState.putString(EXTRA_DEVICE_ID, deviceId);
        // putInt and putBoolean take primitives, so selectedChannelGroupIndex and configLoaded
        // must both be set by this point; unboxing a null in either field throws a
        // NullPointerException.
        outState.putInt(EXTRA_SELECTED_CHANNEL_GROUP_INDEX, selectedChannelGroupIndex);
        outState.putBoolean(EXTRA_SELECTED_IS_CHANNEL, configLoaded);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop()
    {
        super.onStop();


        /* cancel pending requests */

        if (deviceCommands != null) {
            // Requests are cancelled one command class at a time, so every class sent through
            // deviceCommands must be listed here to be cancelled when the screen stops. The
            // surrounding null check covers a stop before deviceCommands was ever assigned.
            deviceCommands.cancelRequests(SetOperationLock.class);
            deviceCommands.cancelRequests(SetClimateControlDisplay.class);
            deviceCommands.cancelRequests(SetClimateControlDisplayBasic.class);
            deviceCommands.cancelRequests(SetEventDelay.class);
            deviceCommands.cancelRequests(SetTemperatureOffset.class);
            deviceCommands.cancelRequests(ResetEnergyCounter.class);
            deviceCommands.cancelRequests(ResetPassageCounter.class);
            deviceCommands.cancelRequests(SetGlobalPumpControl.class);
            deviceCommands.cancelRequests(SetPumpLeadTime.class);
            deviceCommands.cancelRequests(SetPumpFollowUpTime.class);
            deviceCommands.cancelRequests(SetHeatingCoolingEmergencyValue.class);
            deviceCommands.cancelRequests(SetFrostProtectionTemperature.class);
            deviceCommands.cancelRequests(SetHeatingLoadType.class);
            deviceCommands.cancelRequests(SetValveProtectionDuration.class);
            deviceCommands.cancelRequests(SetPumpProtectionDuration.class);
            deviceCommands.cancelRequests(SetValveProtectionSwitchingInterval.class);
            deviceCommands.cancelRequests(SetPumpProtectionSwitchingInterval.class);
            deviceCommands.cancelRequests(SetReferenceRunningTime.class);
            deviceCommands.cancelRequests(SetInternalSwitchOutputEnabled.class);
            deviceCommands.cancelRequests(SetAccelerationSensorMode.class);
            deviceCommands.cancelRequests(SetAccelerationSensorSensitivity.class);
            deviceCommands.cancelRequests(SetAccelerationSensorTriggerAngle.class);
            deviceCommands.cancelRequests(SetAccelerationSensorNeutralPosition.class);
            deviceCommands.cancelRequests(SetAccelerationSensorEventFilterPeriod.class);
            deviceCommands.cancelRequests(SetDelayCompensationValue.class);
            deviceCommands.cancelRequests(SetEndpositionAutoDetectionEnabled.class);
            deviceCommands.cancelRequests(SetPermanentFullRx.class);
            deviceCommands.cancelRequests(SetIlluminationThresholdSunshine.class);
            deviceCommands.cancelRequests(SetWindValueType.class);
            deviceCommands.cancelRequests(SetPassageSensorSensitivity.class);
            deviceCommands.cancelRequests(SetPassageTimeout.class);
            deviceCommands.cancelRequests(SetAcousticWaterAlarmTrigger.class);
            deviceCommands.cancelRequests(SetAcousticAlarmSignal.class);
            deviceCommands.cancelRequests(SetAcousticAlarmTiming.class);
            deviceCommands.cancelRequests(SetInAppWaterAlarmTrigger.class);
            deviceCommands.cancelRequests(SetGenericAlarmSignal.class);
            deviceCommands.cancelRequests(SetBrightnessFilter.class);
            deviceCommands.cancelRequests(SetMotionDetectionSendInterval.class);
            deviceCommands.cancelRequests(SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled.class);
            deviceCommands.cancelRequests(SetMinimumFloorHeatingValvePosition.class);
            deviceCommands.cancelRequests(SetDriveSpeed.class);
            deviceCommands.cancelRequests(SetIdentify.class);
            deviceCommands.cancelRequests(SetMulticastRoutingEnabled.class);
            deviceCommands.cancelRequests(SetDoorLockNeutralPosition.class);
            deviceCommands.cancelRequests(SetDoorLockDirection.class);
            deviceCommands.cancelRequests(SetMountingOrientation.class);
            deviceCommands.cancelRequests(SetCarbonDioxideVisualisationEnabled.class);
            deviceCommands.cancelRequests(SetDoorLockDirection.class);
            deviceCommands.cancelRequests(SetSmokeEventRepeating.class);
            deviceCommands.cancelRequests(SetImpulseDuration.class);
            deviceCommands.cancelRequests(SetDisplayContrast.class);
            deviceCommands.cancelRequests(SetHoldTime.class);
            deviceCommands.cancelRequests(SetAcousticChannelstateDisabled.class);
        }

        if (groupApi != null) {
            // Group requests go through groupApi rather than deviceCommands, so they are cancelled

            // in their own pass behind their own null check.
            groupApi.cancelRequests(SetPumpFollowUpTimeForGroup.class);
            groupApi.cancelRequests(SetPumpLeadTimeForGroup.class);
            groupApi.cancelRequests(SetPumpProtectionSwitchingIntervalForGroup.class);
            groupApi.cancelRequests(SetPumpProtectionDurationForGroup.class);
            groupApi.cancelRequests(SetHeatDemandOnTime.class);
            groupApi.cancelRequests(SetValvePositionThreshold.class);
            groupApi.cancelRequests(SetHeatDemandLeadGroup.class);
            groupApi.cancelRequests(CreateOpenDoorNotificationRuleGroup.class);
            groupApi.cancelRequests(SetGroupChannels.class);

        }
    }

    @Override
    public void onItemClick(ChannelGroup channel) {
        // There is no default branch, so a type not listed here does nothing on tap.
        switch (channel.getType()) {
            case DeviceHint:
                startActivity(DeviceHintsActivity.newIntent(this, deviceId));
                break;

            case Solution:
                // Both calls pass configLoaded as the fourth argument; only the sixth argument
                // differs, and it always equals configLoaded.
                if (configLoaded) {
                    startActivity(DeviceSetupWizardActivity.createIntent(getApp(), true, device.getId(), configLoaded, channel.getPosition(), true, false));
                }else{
                    startActivity(DeviceSetupWizardActivity.createIntent(getApp(), true, device.getId(), configLoaded, channel.getPosition(), false, false));
                }
                
                break;
            case IFeatureOperationLockActive:
                // The flag picks the door-lock variant of the operation-lock dialog.
                showOperationLockDialog(channel, false);
                break;

            case IFeatureOperationLockActiveDoorLock:
                showOperationLockDialog(channel, true);
                break;

            case IFeatureClimateControlDisplay:
                showClimateDisplayDialogs(channel);
                break;

            case IFeatureClimateControlDisplayBasic:
                showClimateDisplayDialog(channel);
                break;

            case IFeatureEventDelay:
                showEventDelayDialogs(channel);
                break;

            case IFeatureTemperatureOffset:
                showTemperatureOffsetDialog(channel);
                break;

            case IFeatureEnergyCounter:
                showResetEnergyCounterDialog(channel);
                break;

            case IFeatureGlobalPumpControl:
                showGlobalPumpControlDialogs(channel);
                break;

            case IFeatureLocalPumpTimes_lead:
                showPumpLeadTimeDialog(channel);
                break;

            case IFeatureLocalPumpTimes_followUp:
                showPumpFollowUpTimeDialog(channel);
                break;

            case IFeatureHeatingValveType:
                showHeatingValveTypeDialogs(channel);
                break;

            case IFeatureCoolingEmergencyValue:
                showCoolingEmergencyValueDialogs(channel);
                break;

            case IFeatureHeatingEmergencyValue:
                showHeatingEmergencyValueDialogs(channel);
                break;

            case IFeatureFrostProtectionTemperature:
                showFrostProtectionDialogs(channel);
                break;

            case IFeatureHeatingLoadType:
                showHeatingLoadTypeDialogs(channel);
                break;

            case IFeatureValveProtection:
                onValveProtectionClicked(channel);
                break;

            case IFeaturePumpProtection:
                openPumpProtectionActivity(channel);
                break;

            case IFeatureBoilerLeadTime:
                showBoilerLeadTimeDialog(channel);
                break;

            case IFeatureBoilerFollowUpTime:
                showBoilerFollowUpTimeDialog(channel);
                break;

            case IFeatureReferenceTimes:
                openRRTimeSetup(channel);
                break;

            case IFeatureChangeOverDelay:
                showChangeOverDelayDialogs(channel);
                break;

            case IFeatureSlatsReferenceRunningTime:
                showSlatsReferenceTimeDialog(channel);
                break;

            case IFeatureBlindMode:
                showBlindModeDialogs(channel);
                break;

            case IFeatureRouter:
                showRouterModuleDialog(channel);
                break;

            case IFeatureInternalSwitchOutput:
                showInternalSwitchOutputDialog(channel);
                break;

            case IFeatureAccelerationSensorMode:
                showAccelerationSensorModeDialogs(channel);
                break;

            case IFeatureAccelerationSensorSensitivity:
                showAccelerationSensorSensitivityDialogs(channel);
                break;

            case IFeatureAccelerationSensorTriggerAngle:
                showAccelerationSensorTriggerAngleDialogs(channel);
                break;

            case IFeatureDelayCompensation:
                showDelayCompensationDialogs(channel);
                break;

            case IFeatureEndpositionAutoDetection:
                showEndpositionAutoDetectionDialogs(channel);
                break;

            case IFeaturePermanentFullRx:
                showPermanentFullRxDialog(channel);
                break;

            case IFeatureNotificationSoundTypeHighToLow:
                // true for high-to-low, false for low-to-high; the dialog is shared.
                showNotificationSoundDialog(channel, true);
                break;

            case IFeatureNotificationSoundTypeLowToHigh:
                showNotificationSoundDialog(channel, false);
                break;

            case IFeaturePassageCounter:
                showResetPassageCounterDialog(channel);
                break;

            case IHeatDemandRuleAffectedGroups:
                showHeatDemandGroupsDialog(channel);
                break;

            case IFeatureAccelerationSensorEventFilterPeriod:
                showAccelerationSensorEventFilterPeriodDialogs(channel);
                break;

            case IFeatureAccelerationSensorNeutralPosition:
                showNeutralPositionDialogs(channel);
                break;

            case IFeatureIlluminationThresholdSunshine:
                showIlluminationThresholdDialog(channel);
                break;

            case IFeatureWindValueType:
                showWindValueTypeDialog(channel);
                break;

            case IFeaturePassageSensorSensitivity:
                showPassageSensorDialog(channel);
                break;

            case IFeaturePassageTimeout:
                showPassageTimeoutDialog(channel);
                break;

            case IFeatureAcousticWaterAlarmTrigger:
                // The flag picks the siren variant; the plain trigger passes false.
                showAcousticWaterAlarmDialog(channel, false);
                break;

            case IFeatureAcousticWaterAlarmTriggerSiren:
                showAcousticWaterAlarmDialog(channel, true);
                break;

            case IFeatureAcousticAlarmTiming:
                showAcousticAlarmTimingDialog(channel);
                break;

            case IFeatureAcousticAlarmSignal:
                onAcousticAlarmClicked(channel);
                break;

            case IFeatureInAppWaterAlarmTrigger:
                showInAppWaterAlarmDialog(channel);
                break;

            case IFeatureGenericAlarmSignal:
                showGenericAlarmSignalDialog(channel);
                break;

            case IFeatureBrightnessFilter:
                showBrightnessFilterDialog(channel);
                break;

            case IFeatureMotionDetectionSendInterval:
                showMotionDetectionSendIntervalDialog(channel);
                break;

            case IFeatureMotionBufferActive:
                showMotionBufferActiveDialog(channel);
                break;

            case IBlindGroupRemoteChannel:
                openRemoteActorsActivity(channel);
                break;

            case HeatDemandLeadRoom:
                showLeadRoomDialog(channel);
                break;

            case IFeatureHeatDemandOnTime:
                showOnTimeDialog(channel);
                break;

            case IFeatureValvePositionThreshold:
                showHeatDemandThresholdDialog(channel);
                break;

            case IFeatureEmergencyProfile:
                openHeatDemandEmergencyProfile(channel);
                break;

            case IFeatureMultiModeInputMode:
                showMultiModeInputModeDialogs(channel);
                break;

            case IFeatureBinaryBehaviorType:
                showBinaryBehaviorDialogs(channel);
                break;

            case ShutterIdentify:
                showIdentifyDialog(channel);
                break;

            case ShutterLimitsSettings:
                openShadingLimits(channel);
                break;

            case ShadingDriveSpeed:
                openDriveSpeedConfiguration(channel);
                break;

            case ShutterFavoritePosition:
                openChannelSettings(channel);
                break;

            case IFeatureContactType:
                showContactTypeDialog(channel);
                break;

            case IFeatureAlarmContactType:
                showAlarmContactTypeDialogs(channel);
                break;

            case IFeatureMinimumFloorHeatingValvePosition:
                showMinimumFloorHeatingValvePositionDialog(channel);
                break;

            case IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition:
                showPulseWidthModulationDialogs(channel);
                break;

            case IFeatureDeviceIdentify:
                showIdentifyDeviceDialog(channel);
                break;

            case MultiChannelDeviceChannel:  // link to settings for a "channel"!
                // Unlike the other entries, this opens settings for the tapped channel's position
                // rather than one feature.
                startActivity(createIntent(this, device.getId(), channel.getPosition(), true));
                break;

            case IFeatureBusMode:
                showBusModeDialog(channel);
                break;

            case IFeatureSignalBrightness:
                showSignalBrightnessDialog(channel);
                break;

            case IFeaturePowerSupplyCurrent:
                showPowerSupplyCurrentDialog(channel);
                break;

            case IFeatureSensorSensitivity:
                showRainSensorDialog(channel);
                break;

            case IFeatureMulticastRouter:
                showMulticastRoutingDialog(channel);
                break;

            case IFeatureDoorLockTurns:
                onDoorLockTurnsClicked(channel);
                break;

            case IOptionalFeatureMountingOrientation:
                showMountingOrientationDialog(channel);
                break;

            case IFeatureDoorLockDirection:
                onLockDirectionClicked(channel);
                break;

            case IFeatureCarbonDioxideVisualisationEnabled:
                showCarbonDioxideVisualisationDialog(channel);
                break;

            case IFeatureDoorHandleType:
                onDoorHandleTypeClicked(channel);
                break;

            case IFeatureDoorLockNeutralPosition:
                onDoorLockNeutralPositionClicked(channel);
                break;

            case LockProfile:
                openLockProfilePeriodOverview(channel);
                break;

            case IFeatureLockState:
                openAutoRelockSettings(channel);
                break;

            case IFeatureSmokeEventRepeating:
                showSmokeEventRepeatingDialog(channel);
                break;

            case OpenDoorNotification:
                openDoorNotificationConfiguration(channel);
                break;

            case ImpulseDuration:
                showImpulseDurationDialog(channel);
                break;

            case IOptionalFeatureDisplayContrast:
                showDisplayContrastDialog(channel);
                break;

            case IOptionalFeatureHoldTime:
                showHoldTimeDialog(channel);
                break;

            case IOptionalFeatureAcousticChannelstateDisabled:
                showAcousticChannelstateDialog(channel);
                break;

            case IOptionalFeatureDoorLockEndStopOffsetLocked:
                // start offset-setup, locked-state
                openDoorLockLockedOffsetActivity(channel);
                break;

            case IOptionalFeatureDoorLockEndStopOffsetOpen:
                // start offset-setup, open-state
                openDoorLockOpenOffsetActivity(channel);
                break;

            case IOptionalFeatureInternalLinkConfiguration:
                startInternalLinkConfiguration(channel);
                break;
        }
    }

    /**
     * Action mode for one selected row; view is that row and is deselected when the mode ends.
     */
    private class ActionModeCallback implements ActionMode.Callback, RenameDialogFragment.RenameListener {
        private View view;

        public ActionModeCallback(View view) {
            this.view = view;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.actionbar_rename_and_delete, menu);
            // Returning true lets the action mode start.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // A group of several channels has no single label to rename, so rename is hidden and
            // only delete remains.
            int channelCount = DeviceUtil.getChannelsByGroupIndex(currentDevice, selectedChannelGroupIndex).size();
            if (channelCount > 1) { //rename on a channelgroup
                menu.findItem(R.id.device_action_rename).setVisible(false);
            }

            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.device_action_delete:
                    showResetDialog();
                    break;
                case R.id.device_action_rename:
                    RenameDialogFragment renameDialogFragment = RenameDialogFragment.newInstance(

                            getResources().getString(R.string.rename_device_dialog_title),
                            getString(R.string.rename_device_dialog_text),
                            deviceName);
                    renameDialogFragment.setRenameListener(this::onRenameConfirmed);
                    renameDialogFragment.show(getSupportFragmentManager(), null);
                default:
                    deselectView();
                    break;
            }

            // Every item ends the mode, which runs onDestroyActionMode and clears the mode fields
            // and the row selection.
            mode.finish();
            return true;
        }

        private void showResetDialog() {
            SimpleTwoOptionDecisionDialogFragment dialogFragment = SimpleTwoOptionDecisionDialogFragment.newInstance(
                    getString(R.string.confirm_reset_channel_title),
                    getResetConfirmationText(),
                    R.string.reset,
                    R.string.cancel,
                    new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {

                        @Override
                        public void onPositive() {
                            // Inside the anonymous listener, "this" is the listener, so the
                            // activity field is reached through getActivity(). The index is read
                            // when the user confirms, not when the dialog is built.
                            unassignChannelGroup(getActivity().selectedChannelGroupIndex);
                        }

                        @Override
                        public void onNegative() {
                            // do nothing.
                        }

                    });

            dialogFragment.show(getSupportFragmentManager(), null);
        }

        /**
         * Builds the reset notice; devices that are not permanently reachable get an extra hint
         * after a blank line.
         */
        private String getResetConfirmationText() {
            String text = getResources().getString(R.string.notice_reset_channel_text);

            if (!currentDevice.isPermanentlyReachable()) {
                text += "\r\n" + "\r\n";
                text += getResources().getString(R.string.hint) + ":";
                text += "\r\n";

                text += getResources().getString(R.string.delete_device_additional_text);
            }

            return text;
        }

        private void unassignChannelGroup(Integer channelGroupIndex) {
            UnassignChannelGroupRequest request = new UnassignChannelGroupRequest(deviceId, channelGroupIndex);
            // The success result is ignored; the screen is expected to pick up the change
            // elsewhere.
            deviceCommands.sendUnassignChannelGroup(request, result -> {}, new ErrorCallback() {
                @Override
                public void onErrorResponse(int code, ErrorResponse response) {
                    // The two-argument error is reduced to the code-only overload, so both paths
                    // share one handler.
                    this.onErrorResponse(code);
                }

                @Override
                public void onErrorResponse(int responseCode) {
                }
            });
        }


        @Override
        public void onRenameConfirmed(String newName) {

            // Unboxing throws if no group is selected.
            int groupIndex = selectedChannelGroupIndex;
            // The label is set on the group's first channel. Rename is offered only for groups of
            // at most one channel, so this is the channel being renamed. An empty group would make
            // next() throw.
            int channelIndex = ((FunctionalChannel) DeviceUtil.getChannelsByGroupIndex(currentDevice, groupIndex).iterator().next()).getIndex();

            // An empty name or an unchanged name sends nothing.
            if ((!newName.isEmpty()) && (!deviceName.equals(newName))) {
                SetDeviceChannelLabel deviceLabel = new SetDeviceChannelLabel(deviceId, channelIndex, newName);
                deviceCommands.sendSetDeviceChannelLabel(deviceLabel, result -> {}, new ActivityErrorListener(DeviceConfigurationActivity.this));
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing both fields lets the next row selection start a fresh action mode.
            actionModeCallback = null;
            actionMode = null;
            deselectView();
        }

        public void deselectView() {
            view.setSelected(false);
        }

        /**
         * Gives anonymous classes inside this callback access to the enclosing activity.
         */
        final DeviceConfigurationActivity getActivity() {
            return DeviceConfigurationActivity.this;
        }
    }
}
