package de.eq3.pscc.android.ui.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDimmerChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ISwitchChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorEventFilterPeriod;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorTriggerAngle;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmTiming;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAlarmContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBinaryBehaviorType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBrightnessFilter;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBusMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureCarbonDioxideVisualisation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureChangeOverDelay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureCoolingEmergencyValue;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDelayCompensation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockTurns;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEndpositionAutoDetection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEventDelay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoritePrimaryShadingPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFrostProtectionTemperature;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGenericAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGlobalPumpControl;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingEmergencyValue;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingLoadType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureIlluminationThresholdSunshine;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureImpulseDuration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInAppWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInternalSwitchOutput;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMinimumFloorHeatingValvePosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionBufferActive;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionDetectionSendInterval;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureNotificationSoundType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureOperationLockActive;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePassageSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePassageTimeout;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePermanentFullRx;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePowerSupplyCurrent;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureRainSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureReferenceRunningTimes;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureRouter;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSignalBrightness;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSlatsReferenceRunningTime;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSmokeEventRepeating;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureTemperatureOffset;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureValveProtection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureWindValueType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureAcousticChannelstateDisabled;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDisplayContrast;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDoorLockEndStopOffsetLocked;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDoorLockEndStopOffsetOpen;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureHoldTime;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureMountingOrientation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureDriveSpeed;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceIdentify;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureEnergyCounter;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageCounter;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpProtection;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpTimes;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.internallink.DoubleInputDimmerInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.internallink.DoubleInputSwitchInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.BlindGroupRemoteControlChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.AutoRelockProfileGroup;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.HeatDemandRuleWithLeadGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandBoilerGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandPumpGroup;
import de.eq3.pscc.android.data.model.groups.LockProfileGroup;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.feature.support.PumpGroups;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Configuration screen for one device
 * <p>
 * This provides a list of features (configuration items) which the user can change.
 */
public class DeviceConfigurationActivity
    extends FlowActivity
    implements ArcViewConfigBaseDialogFragment.ConfigBaseDialogListener, ConfigurationItemAdapter.ConfigurationItemListener
{

  /// The device to be configured
  private Device device;
  /// Group index of the channel group that is shown alone
  private Integer selectedChannelGroupIndex;
  /// items of the configuration list
  private List<Object> configurationItems = new ArrayList<>();
  /// whether only the selected channel group is shown
  private Boolean configLoaded;
  /// set when at least one configuration item has been added
  private boolean awaitingResponse;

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
        if (PumpGroups.hasGlobalPumpControl(getHomeManager(), group))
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
          PumpGroups.hasGlobalPumpControl(getHomeManager(), group) ||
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
          if ( PumpGroups.hasPumpDevices( getHomeManager(), group ))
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
                getHomeManager().getHome(),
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
      channelGroup.setSelectedGroupIndex(selectedChannelGroupIndex);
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
}
