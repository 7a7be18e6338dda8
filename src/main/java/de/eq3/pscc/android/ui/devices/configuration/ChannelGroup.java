/*
 * Turns one configurable device feature, held as a set of functional channels plus an optional
 * group, into what a settings list row shows: a title string, an icon, a short value text and
 * whether an icon applies. The OptionalFeatureType given at construction drives each of these
 * lookups through a switch. Each case casts the channels, or the group, to the matching feature
 * interface and reads its current value from it. The group is not passed to the constructor, so
 * cases that read it need setGroup to have been called first. Selection state and list position
 * are plain fields changed through package-level setters.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.Context;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorEventFilterPeriod;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode.AccelerationSensorMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorTriggerAngle;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmSignal.AcousticAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmTiming;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmTiming.AcousticAlarmTiming;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAlarmContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBinaryBehaviorType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBrightnessFilter;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBusMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBusMode.BusMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureCarbonDioxideVisualisation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureChangeOverDelay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay.ClimateControlDisplay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureContactType.ContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureCoolingEmergencyValue;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDelayCompensation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType.DoorHandleType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection.DoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockTurns;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEndpositionAutoDetection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEventDelay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFrostProtectionTemperature;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGenericAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGlobalPumpControl;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingEmergencyValue;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingLoadType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingLoadType.HeatingLoadType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType.HeatingValveType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureIlluminationThresholdSunshine;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureImpulseDuration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInAppWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInternalSwitchOutput;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMinimumFloorHeatingValvePosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionBufferActive;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionDetectionSendInterval;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureNotificationSoundType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureNotificationSoundType.SoundType;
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
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureMountingOrientation.Orientation;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.LightInputAction;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureEnergyCounter;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageCounter;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpProtection;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpTimes;
import de.eq3.cbcs.platform.api.dto.model.groups.IBaseHeatDemandRuleGroup;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceBaseChannel;
import de.eq3.pscc.android.data.model.groups.AutoRelockProfileGroup;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.HeatDemandRuleWithLeadGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandBoilerGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandPumpGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.AlarmIconMapper;
import de.eq3.pscc.android.helper.FeatureTextMapper;
import de.eq3.pscc.android.ui.helpers.NumberFormats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds no logic of its own beyond switches on the feature type. Adding a new OptionalFeatureType
 * constant means checking getTitleResId, getIconResId, getDisplayText and hasIcon; a constant with
 * no case falls to each method's default.
 */
public class ChannelGroup {
	/**
	 * Index handed in by the creator and returned unchanged. It is unrelated to the channel
	 * indexes that getMinChannelIndex reads.
	 */
	private final int index;
	/**
	 * Channels that carry this feature. Most display and icon cases cast every element to one
	 * feature interface, so the set must hold only channels of the kind that the type expects.
	 */
	private final Set<FunctionalChannel> channels;
	/**
	 * Selects the branch taken in every switch of this class, and is fixed for the object's
	 * lifetime.
	 */
	private final OptionalFeatureType type;
	private final Device device;
	/**
	 * Starts as null and is filled in only by setGroup. Group-backed cases such as the boiler
	 * times, heat demand on-time, valve threshold and emergency profile cast it without a null
	 * check.
	 */
	private Group group;
	/**
	 * Package-level state toggled through setSelected. Nothing in this class reads it except
	 * isSelected.
	 */
	private boolean selected = false;
	/**
	 * Defaults to 0 until setPosition is called. It is kept separately from index, so moving a row
	 * does not change getIndex.
	 */
	private int position = 0;

	/**
	 * Constructor.
	 * 
	 * @param index
	 *            index of the group.
	 * @param channels
	 *            the channels in this group.
	 * @param type
	 *            the feature type of the group.
	 */
	public ChannelGroup(int index, Device device, Set<FunctionalChannel> channels, OptionalFeatureType type) {
		// Stores the arguments as given. The group is left null here and must be attached later
		// with setGroup.
		this.index = index;
		this.device = device;
		// Keeps the caller's set itself rather than a copy, so later changes to that set are seen
		// by every getter and switch in this class.
		this.channels = channels;
		this.type = type;
	}

	/**
	 * Returns the current index of the group.
	 * 
	 * @return the current index of the group.
	 */
	public int getIndex() {
		return this.index;
	}

	/**
	 * Returns the channels in this group.
	 * 
	 * @return the channels in this group.
	 */
	public Set<FunctionalChannel> getChannels() {
		// Returns the same set object held by this group. Callers that change it change what the
		// title, icon and text switches see.
		return this.channels;
	}

	/**
	 * Returns the resource id to display a title for this group.
	 * 
	 * @return the title resource id.
	 */
	public int getTitleResId() {
		// Starts from the unknown-error string, so a type without a case still yields a valid
		// resource id rather than 0.
		int id = R.string.unknown_error_message;
		switch (type) {
		case IFeatureOperationLockActive:
			id = R.string.operation_lock;
			break;
		case IFeatureOperationLockActiveDoorLock:
			id = R.string.operation_lock_door_lock;
			break;

		case IFeatureTemperatureOffset:
			id = R.string.temperature_offset;
			break;
		case IFeatureEventDelay:
			id = R.string.event_delay;
			break;
		case IFeatureEnergyCounter:
			id = R.string.reset_consumption;
			break;
		case IFeatureGlobalPumpControl:
			id = R.string.local_pump;
			break;
		case IFeatureCoolingEmergencyValue:
			id = R.string.emergency_mode_cooling;
			break;
		case IFeatureHeatingEmergencyValue:
			id = R.string.emergency_mode_heating;
			break;
		case IFeatureFrostProtectionTemperature:
			id = R.string.frost_protection_temperature;
			break;
		case IFeatureHeatingLoadType:
			id = R.string.heating_zone_triggering;
			break;
		case IFeatureHeatingValveType:
			id = R.string.heatingValveType;
			break;
		case IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition:
			id = R.string.pwm_at_low_floor_heating_valve_position;
			break;
		case IFeatureMinimumFloorHeatingValvePosition:
			id = R.string.minimum_floor_heating_valve_position;
			break;

		case IFeaturePumpProtection:
			id = R.string.pump_protection;
			break;
		case IFeatureValveProtection:
			id = R.string.valve_protection;
			break;
		// Pump and valve protection share one generic interval title, and likewise one generic
		// duration title below. The row context tells them apart, not the string.
		case IFeaturePumpProtectionSwitchingInterval:
		case IFeatureValveProtectionSwitchingInterval:
			id = R.string.interval_short;
			break;
		case IFeaturePumpProtectionDuration:
		case IFeatureValveProtectionDuration:
			id = R.string.duration_short;
			break;
		case IFeatureBoilerLeadTime:
			id = R.string.boiler_lead_time;
			break;
		case IFeatureBoilerFollowUpTime:
			id = R.string.boiler_follow_up_time;
			break;
		case IFeatureLocalPumpTimes_lead:
			id = R.string.pump_lead_time;
			break;
		case IFeatureLocalPumpTimes_followUp:
			id = R.string.pump_follow_up_time;
			break;
		case IFeatureReferenceTimes:
			id = R.string.reference_running_time;
			break;

		case IFeatureChangeOverDelay:
			id = R.string.changeover_delay;
			break;
		case IFeatureSlatsReferenceRunningTime:
			id = R.string.reference_running_time_slats;
			break;

		case IFeatureRouter:
			id = R.string.router_module;
			break;
		case IFeatureInternalSwitchOutput:
			id = R.string.internal_switch_output;
			break;

		case IFeatureAccelerationSensorSensitivity:
			id = R.string.acceleration_sensor_sensitivity;
			break;
		case IFeatureAccelerationSensorTriggerAngle:
			id = R.string.acceleration_sensor_trigger_angle;
			break;
		case IFeatureAccelerationSensorMode:
			id = R.string.acceleration_sensor_mode;
			break;
		case IFeatureAccelerationSensorEventFilterPeriod:
			id = R.string.event_filter_period;
			break;
		case IFeatureAccelerationSensorNeutralPosition:
			id = R.string.neutral_position;
			break;
		case IFeatureDelayCompensation:
			id = R.string.delay_compensation;
			break;
		case IFeatureEndpositionAutoDetection:
			id = R.string.end_position_auto_detection;
			break;
		case IFeaturePermanentFullRx:
			id = R.string.permanent_full_rx;
			break;
		case IFeatureNotificationSoundTypeHighToLow:
		case IFeatureNotificationSoundTypeLowToHigh:
			// Both sound-type constants share this branch. The title string depends on the
			// direction and also on the acceleration sensor mode read from the channels.
			boolean highToLow = type == OptionalFeatureType.IFeatureNotificationSoundTypeHighToLow;
			// Every channel is visited and the last one that implements
			// IFeatureAccelerationSensorMode decides. If none does, or its mode is neither
			// FLAT_DECT nor ANY_MOTION, the id stays unknown_error_message.
			for (FunctionalChannel ch : getChannels()) {
				if (ch instanceof IFeatureAccelerationSensorMode) {
					if (AccelerationSensorMode.FLAT_DECT.equals(((IFeatureAccelerationSensorMode) ch)
							.getAccelerationSensorMode())) {
						id = highToLow ? R.string.notification_sound_type_high_to_low_motion
								: R.string.notification_sound_type_low_to_high_flat;
					} else if (AccelerationSensorMode.ANY_MOTION
							.equals(((IFeatureAccelerationSensorMode) ch).getAccelerationSensorMode())) {
						id = highToLow ? R.string.notification_sound_type_high_to_low_flat
								: R.string.notification_sound_type_low_to_high_motion;
					}
				}
			}
			break;

		case IFeatureContactType:
			id = R.string.contact_type;
			break;
		case IFeatureAlarmContactType:
			id = R.string.alarm_contact_type;
			break;

		case IFeatureMulticastRouter:
			id = R.string.multicast_routing;
			break;

		case IFeatureBusMode:
			id = R.string.bus_mode;
			break;

		case IFeatureBlindMode:
			id = R.string.category_operation_mode;
			break;

		case IFeatureSignalBrightness:
			id = R.string.signal_brightness;
			break;

		case IFeaturePowerSupplyCurrent:
			id = R.string.power_supply_current_rating;
			break;

		// IFeatureSensorSensitivity reuses the passage sensor sensitivity title, the same string
		// as IFeaturePassageSensorSensitivity further down, even though getDisplayText reads a
		// rain sensor value for it.
		case IFeatureSensorSensitivity:
			id = R.string.passage_sensor_sensitivity;
			break;
		case IFeatureMultiModeInputMode:
			id = R.string.multi_mode_input_mode;
			break;
		case IFeatureBinaryBehaviorType:
			id = R.string.binary_behaviour_type;
			break;
		case IFeaturePassageCounter:
			id = R.string.resetPassageCounter;
			break;
		case IFeatureIlluminationThresholdSunshine:
			id = R.string.illumination_threshold_sunshine;
			break;
		case IFeatureWindValueType:
			id = R.string.wind_value_type;
			break;
		case IFeaturePassageSensorSensitivity:
			id = R.string.passage_sensor_sensitivity;
			break;
		case IFeaturePassageTimeout:
			id = R.string.passage_timeout;
			break;
		case IFeatureAcousticAlarmTiming:
			id = R.string.acoustic_alarm_timing;
			break;
		case IFeatureAcousticAlarmSignal:
			id = R.string.acoustic_alarm_signal;
			break;
		case IFeatureAcousticWaterAlarmTrigger:
			id = R.string.acoustic_water_alarm_trigger;
			break;
		case IFeatureAcousticWaterAlarmTriggerSiren:
			id = R.string.acoustic_water_alarm_trigger_siren;
			break;
		case IFeatureInAppWaterAlarmTrigger:
			id = R.string.inapp_alarm_trigger;
			break;
		// The generic alarm signal shares the acoustic alarm signal title; only its icon differs.
		case IFeatureGenericAlarmSignal:
			id = R.string.acoustic_alarm_signal;
			break;
		case IFeatureBrightnessFilter:
			id = R.string.brightness_measurement_filter;
			break;

		case IFeatureMotionDetectionSendInterval:
			id = R.string.motion_detection_send_interval;
			break;
		case IFeatureMotionBufferActive:
			id = R.string.motion_buffer_active;
			break;

		case IBlindGroupRemoteChannel:
			id = R.string.remote_control_group;
			break;
		case IFeatureHeatDemandOnTime:
			id = R.string.heat_demand_ontime;
			break;
		case IFeatureValvePositionThreshold:
			id = R.string.activation_threshold;
			break;
		case IFeatureEmergencyProfile:
			id = R.string.emergency_profile;
			break;

		case HeatDemandLeadRoom:
			id = R.string.lead_room;
			break;
		case IHeatDemandRuleAffectedGroups:
			id = R.string.heat_demand_rule_groups;
			break;
		case DeviceHint:
			id = R.string.title_alert_messages;
			break;
		case Solution:
			id = R.string.title_assignment;
			break;
		// Shutter identify and device identify share one title, one icon and a true hasIcon
		// result.
		case ShutterIdentify:
		case IFeatureDeviceIdentify:
			id = R.string.identify;
			break;
		case ShutterLimitsSettings:
			id = R.string.shutter_limits_settings;
			break;
		case ShadingDriveSpeed:
			id = R.string.shutter_motor_speeds;
			break;
		case ShutterFavoritePosition:
			id = R.string.set_favorite_position;
			break;

		case IFeatureDoorHandleType:
			id = R.string.dld_settings_handle_type;
			break;
		case IFeatureDoorLockDirection:
			id = R.string.dld_settings_lock_direction;
			break;
		case IFeatureDoorLockNeutralPosition:
			id = R.string.dld_settings_neutral_position;
			break;
		case IFeatureDoorLockTurns:
			id = R.string.dld_settings_turns;
			break;
		case OpenDoorNotification:
			id = R.string.dld_settings_open_door_notification;
			break;
		case LockProfile:
			id = R.string.dld_settings_lock_time_title;
			break;
		// The full and the basic climate control display share the title. getDisplayText tells
		// them apart because only the full variant knows ACTUAL_HUMIDITY.
		case IFeatureClimateControlDisplay:
		case IFeatureClimateControlDisplayBasic:
			id = R.string.climate_control_display_button_text;
			break;
		case IOptionalFeatureMountingOrientation:
			id = R.string.mounting_orientation;
			break;
		case IFeatureLockState:
			id = R.string.dld_settings_auto_relock_title;
			break;
		case IFeatureCarbonDioxideVisualisationEnabled:
			id = R.string.carbon_dioxide_visualisation_enabled;
			break;
		case IFeatureSmokeEventRepeating:
			id = R.string.smoke_event_repeating;
			break;
		case ImpulseDuration:
			id = R.string.impulse_duration;
			break;
		case IOptionalFeatureDisplayContrast:
			id = R.string.display_contrast;
			break;
		case IOptionalFeatureHoldTime:
			id = R.string.hold_time;
			break;
		case IOptionalFeatureAcousticChannelstateDisabled:
			id = R.string.acoustic_channelstate;
			break;
		case IOptionalFeatureDoorLockEndStopOffsetLocked:
			id = R.string.door_lock_end_stop_offset_locked;
			break;
		case IOptionalFeatureDoorLockEndStopOffsetOpen:
			id = R.string.door_lock_end_stop_offset_open;
			break;
		case IOptionalFeatureInternalLinkConfiguration:
			id = R.string.behaviour_of_input_channel;
			break;
		case InternalLinkOnTime:
			id = R.string.ontime;
			break;
		case InternalLinkOnLevel:
			id = R.string.internal_link_on_level;
			break;
		// Uses the same title as IOptionalFeatureInternalLinkConfiguration. In hasIcon, this type
		// gets an icon only when the first input action is TOGGLE.
		case InternalLinkLightFirstInputAction:
			id = R.string.behaviour_of_input_channel;
			break;
		// Constants with no case, for example MultiChannelDeviceChannel, end up here with the
		// unknown-error title.
		default:
			id = R.string.unknown_error_message;
			break;
		}

		return id;
	}

	/**
	 * Returns the current device of this group
	 *
	 * @return the current device of this group
	 */
	public Device getDevice() {
		return this.device;
	}

	/**
	 * Returns the group of this channelGroup
	 * 
	 * @return The group of this channelGroup
	 */
	public Group getGroup() {
		return group;
	}

	/**
	 * Returns the icon for this feature.
	 * 
	 * @return the icon.
	 */
	public int getIconResId() {
		// Fallback icon. Every path that does not return or overwrite icon ends with this value,
		// including all the types in the first case block.
		int icon = R.drawable.settings_errorr;
		switch (this.type) {
		// These types keep the fallback icon. hasIcon returns false for each of them, so their
		// rows are not expected to show it.
		case IFeatureOperationLockActive:
		case IFeatureOperationLockActiveDoorLock:
		case IFeatureEventDelay:
		case IFeatureTemperatureOffset:
		case IFeatureHeatingValveType:
		case IFeatureCoolingEmergencyValue:
		case IFeatureHeatingEmergencyValue:
		case IFeatureFrostProtectionTemperature:
		case IFeatureHeatingLoadType:
		case IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition:
		case IFeatureMinimumFloorHeatingValvePosition:
		case IFeatureBoilerLeadTime:
		case IFeatureBoilerFollowUpTime:
		case IFeatureLocalPumpTimes_lead:
		case IFeatureLocalPumpTimes_followUp:
		case IFeatureReferenceTimes:
		case IFeatureChangeOverDelay:
		case IFeatureSlatsReferenceRunningTime:
		case IFeatureRouter:
		case IFeatureInternalSwitchOutput:
		case IFeatureAccelerationSensorSensitivity:
		case IFeatureDelayCompensation:
		case IFeatureEndpositionAutoDetection:
		case IFeaturePermanentFullRx:
		case IFeatureContactType:
		case IFeatureMulticastRouter:
		case IFeatureSignalBrightness:
		case IFeaturePowerSupplyCurrent:
		case IFeatureSensorSensitivity:
		case IFeaturePassageCounter:
		case IFeatureIlluminationThresholdSunshine:
		case IFeatureWindValueType:
		case IFeaturePassageTimeout:
		case IFeatureBrightnessFilter:
		case IFeatureHeatDemandOnTime:
		case IFeatureValvePositionThreshold:
		case IFeatureAccelerationSensorTriggerAngle:
		case IFeatureAccelerationSensorEventFilterPeriod:
		case IFeatureAccelerationSensorNeutralPosition:
		case IFeaturePassageSensorSensitivity:
			break;

		// The first channel whose alarm contact type is PASSIVE_GLASS_BREAKAGE_DETECTOR or
		// WINDOW_DOOR_CONTACT returns its icon at once. Any other type leaves the fallback in
		// place.
		case IFeatureAlarmContactType:
			// Casts each channel without an instanceof check, so every channel in the set must
			// implement IFeatureAlarmContactType.
			for (FunctionalChannel ch : channels) {
				switch (((IFeatureAlarmContactType) ch).getAlarmContactType()) {
				case PASSIVE_GLASS_BREAKAGE_DETECTOR:
					return R.drawable.settings_window_broken;
				case WINDOW_DOOR_CONTACT:
					return R.drawable.settings_window;
				default:
					break;
				}
			}
			break;
		// Only the first channel from the set's iterator is looked at, because both branches
		// return. HORIZONTAL gives the horizontal icon; every other value gives the vertical one.
		// With an empty set, control falls through three empty loops and reaches the LockProfile
		// clock icon.
		case IFeatureDoorLockNeutralPosition:
			for (FunctionalChannel ch : channels) {
				if (((IFeatureDoorLockNeutralPosition) ch)
						.getDoorLockNeutralPosition() == DoorLockNeutralPosition.HORIZONTAL) {
					return R.drawable.settings_neutral_position_horizontal;
				}
				return R.drawable.settings_neutral_position_vertical;
			}
			// without channels the following cases decide the icon
		case IFeatureDoorLockDirection:
			// Same first-channel rule as above: RIGHT gives the right-hand icon and every other
			// direction gives the left one.
			for (FunctionalChannel ch : channels) {
				if (((IFeatureDoorLockDirection) ch).getDoorLockDirection() == DoorLockDirection.RIGHT) {
					return R.drawable.settings_lock_direction_right;
				}
				return R.drawable.settings_lock_direction_left;
			}
			// without channels the following cases decide the icon
		case IFeatureDoorHandleType:
			// LEVER_HANDLE gives the handle icon and any other handle type gives the knob icon. An
			// empty set falls through to the clock icon below.
			for (FunctionalChannel ch : channels) {
				if (((IFeatureDoorHandleType) ch).getDoorHandleType() == DoorHandleType.LEVER_HANDLE) {
					return R.drawable.settings_locktype_handle;
				}
				return R.drawable.settings_locktype_knob;
			}
			// without channels the following case decides the icon
		case LockProfile:
			// Reached directly for LockProfile and as the end of the fall-through chain from the
			// three door-lock cases when they have no channels.
			icon = R.drawable.settings_clock;
			break;

		case DeviceHint:
			icon = R.drawable.status_device_hint;
			break;

		// Mode icons come from the first channel that implements IFeatureAccelerationSensorMode.
		// FLAT_DECT maps to the flat icon and every other mode to the any-motion icon. The inner
		// break leaves only the loop.
		case IFeatureAccelerationSensorMode:
			for (FunctionalChannel ch : channels) {
				if (ch instanceof IFeatureAccelerationSensorMode) {
					if (((IFeatureAccelerationSensorMode) ch)
							.getAccelerationSensorMode() == AccelerationSensorMode.FLAT_DECT) {
						icon = R.drawable.settings_acceleration_state_flat_dect;
					} else {
						icon = R.drawable.settings_acceleration_state_any_motion;
					}
					break;
				}
			}
			break;

		// Icon selection is delegated to AlarmIconMapper using the acoustic trigger of the first
		// matching channel. Without a matching channel the fallback stays.
		case IFeatureAcousticWaterAlarmTrigger:
			for (FunctionalChannel ch : channels) {
				if (ch instanceof IFeatureAcousticWaterAlarmTrigger) {
					icon = AlarmIconMapper
							.acousticAlarmIcon(((IFeatureAcousticWaterAlarmTrigger) ch).getAcousticWaterAlarmTrigger());
					break;
				}
			}
			break;

		// Uses the same channel interface as the acoustic trigger but passes
		// getSirenWaterAlarmTrigger, so one channel feeds two separate rows.
		case IFeatureAcousticWaterAlarmTriggerSiren:
			for (FunctionalChannel ch : channels) {
				if (ch instanceof IFeatureAcousticWaterAlarmTrigger) {
					icon = AlarmIconMapper
							.acousticAlarmIcon(((IFeatureAcousticWaterAlarmTrigger) ch).getSirenWaterAlarmTrigger());
					break;
				}
			}
			break;

		case IFeatureAcousticAlarmTiming:
			break;

		// The first channel that implements IFeatureGenericAlarmSignal returns the mapped icon. If
		// none does, execution continues into the lead room case, which reads the group.
		case IFeatureGenericAlarmSignal:
			for (FunctionalChannel ch : channels) {
				if (ch instanceof IFeatureGenericAlarmSignal) {
					return AlarmIconMapper.genericAlarmIcon(((IFeatureGenericAlarmSignal) ch).getGenericAlarmSignal());
				}
			}
			// without a generic alarm channel the lead room case decides the icon
		case HeatDemandLeadRoom:
			// Needs setGroup to have been called with a HeatDemandRuleWithLeadGroup; any other
			// group type fails the cast, and a null group fails when the lead id is read.
			String leadGroupId = ((HeatDemandRuleWithLeadGroup) this.group).getLeadGroupId();
			// Both null and the empty string count as having no lead room. For example, an id of
			// "" gives the clear icon and any non-empty id gives the tick icon.
			if (leadGroupId != null && !"".equals(leadGroupId)) {
				icon = R.drawable.ic_action_tick;
			} else {
				icon = R.drawable.general_action_clear;
			}
			break;

		case IFeatureAcousticAlarmSignal:
			break;

		// The in-app trigger of the first matching channel is mapped through
		// AlarmIconMapper.inAppWaterAlarmIcon. A set without such a channel keeps the fallback.
		case IFeatureInAppWaterAlarmTrigger:
			for (FunctionalChannel ch : channels) {
				if (ch instanceof IFeatureInAppWaterAlarmTrigger) {
					icon = AlarmIconMapper
							.inAppWaterAlarmIcon(((IFeatureInAppWaterAlarmTrigger) ch).getInAppWaterAlarmTrigger());
					break;
				}
			}
			break;

		case IFeatureMotionDetectionSendInterval:
			break;
		case IFeatureMotionBufferActive:
			break;

		// Every channel is cast to IFeatureMultiModeInputMode. KEY_BEHAVIOR and SWITCH_BEHAVIOR
		// return their icons at once, while any other mode, BINARY_BEHAVIOR included, leaves the
		// fallback.
		case IFeatureMultiModeInputMode:

			for (FunctionalChannel ch : channels) {
				switch (((IFeatureMultiModeInputMode) ch).getMultiModeInputMode()) {
				case KEY_BEHAVIOR:
					return R.drawable.category_button;
				case SWITCH_BEHAVIOR:
					return R.drawable.category_switch;
				default:
					break;
				}
			}
			break;
		// No icon of its own. hasIcon returns false for this type, so the fallback icon is not
		// expected to be shown.
		case IFeatureBinaryBehaviorType:
			break;

		case ShutterIdentify:
		case IFeatureDeviceIdentify:
			icon = R.drawable.settings_identify;
			break;
		case ShutterLimitsSettings:
			icon = R.drawable.settings_adjust_shading_limits;
			break;
		case ShadingDriveSpeed:
			icon = R.drawable.settings_motor_speeds;
			break;
		case ShutterFavoritePosition:
			icon = R.drawable.settings_favourite;
			break;
		case IFeatureBlindMode:
			// Only the first channel from the set's iterator is read before the loop breaks. An
			// active blind mode gives the vertical blades icon and an inactive one gives the
			// shutter group icon.
			for (FunctionalChannel ch : channels) {
				if (((IFeatureBlindMode) ch).isBlindModeActive()) {
					icon = R.drawable.category_blades_vertical;
				} else {
					icon = R.drawable.category_shutter_group;
				}
				break;
			}
			break;
		case IFeatureBusMode:
			// Reads the first channel only. LOOP gives the ring icon and every other bus mode
			// gives the star icon.
			for (FunctionalChannel ch : channels) {
				if (((IFeatureBusMode) ch).getBusMode() == BusMode.LOOP) {
					icon = R.drawable.category_bus_mode_ring;
				} else {
					icon = R.drawable.category_bus_mode_star;
				}
				break;
			}
			break;

		case IOptionalFeatureInternalLinkConfiguration:
			icon = R.drawable.settings_switch_configuration;
			break;

		// Checks support for the optional internal link feature before casting, so channels
		// without it are skipped rather than failing the cast.
		case InternalLinkLightFirstInputAction:
			for (FunctionalChannel ch : channels) {
				if (DeviceUtil.supportsOptionalFeature(ch, IOptionalFeatureInternalLinkConfiguration.class)) {
					IBaseInternalLinkConfiguration config = ((IOptionalFeatureInternalLinkConfiguration) ch)
							.getInternalLinkConfiguration();
					// Only a configuration that implements IFeatureLightFirstInputAction with a
					// TOGGLE first action changes the icon. Any other action keeps the fallback,
					// which matches hasIcon returning false in that case.
					if (config instanceof de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightFirstInputAction) {
						de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightFirstInputAction lightAction = (de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightFirstInputAction) config;
						if (LightInputAction.TOGGLE.equals(lightAction.getFirstInputAction())) {
							icon = R.drawable.settings_toggle_switch;
							break;
						}
					}
				}
			}
			break;

		default:
			break;
		}
		// Reached for every case that breaks instead of returning, so icon holds either a value
		// set in the switch or the settings_errorr fallback.
		return icon;
	}

	/**
	 * Returns if this group is selected
	 */
	boolean isSelected() {
		// Package-private, like its setter, so only classes in this package read or change the
		// selection.
		return this.selected;
	}

	/**
	 * returns the min channel index of this group.
	 * 
	 * @return the min channel index of this group.
	 */
	public int getMinChannelIndex() {
		// Copies the channel indexes into a list so Collections.min can pick the smallest. For
		// indexes {3, 1, 2} the result is 1.
		List<Integer> intList = new ArrayList<>();

		for (FunctionalChannel channel : this.channels) {
			intList.add(channel.getIndex());
		}

		// Collections.min throws NoSuchElementException on an empty list, so this needs at least
		// one channel in the set.
		return Collections.min(intList);
	}

	/**
	 * Returns the position of this group.
	 */
	public int getPosition() {
		return this.position;
	}

	/**
	 * Returns the display text for this channel group.
	 * 
	 * @param context
	 *            the current context.
	 * 
	 * @return the display text for this channel group.
	 */
	public String getDisplayText(Context context) {
		// -1 marks "no string resource chosen". At the end, any other value replaces displayText
		// with that resource's string, so cases pick either a resource id or literal text.
		int resId = -1;
		// Placeholder text shown when a case finds no usable channel or value and sets no resource
		// id.
		String displayText = "- -";

		switch (this.type) {
		case IFeatureOperationLockActive:
		case IFeatureOperationLockActiveDoorLock:
			// Every channel is cast and the last one iterated decides on or off. With an empty set
			// the placeholder stays.
			for (FunctionalChannel channel : channels) {
				IFeatureOperationLockActive o = (IFeatureOperationLockActive) channel;
				if (o.isOperationLockActive()) {
					resId = R.string.on;
				} else {
					resId = R.string.off;
				}
			}
			break;

		case IFeatureClimateControlDisplay:
			for (FunctionalChannel channel : channels) {
				ClimateControlDisplay activeButton = ((IFeatureClimateControlDisplay) channel).getDisplay();
				// A null display leaves resId unchanged. Values outside SETPOINT, ACTUAL and
				// ACTUAL_HUMIDITY hit the default and also leave the placeholder.
				if (activeButton != null) {
					switch (activeButton) {
					case SETPOINT:
						resId = R.string.climate_control_display_status_setpoint;
						break;
					case ACTUAL:
						resId = R.string.climate_control_display_status_actual;
						break;
					case ACTUAL_HUMIDITY:
						// ACTUAL_HUMIDITY is shown with the setpoint_humidity status string.
						resId = R.string.climate_control_display_status_setpoint_humidity;
						break;
					default:
						break;
					}
				}
			}
			break;

		case IFeatureClimateControlDisplayBasic:
			for (FunctionalChannel channel : channels) {
				ClimateControlDisplayBasic activeButton = ((IFeatureClimateControlDisplayBasic) channel).getDisplay();
				// The basic variant has no humidity value, so only SETPOINT and ACTUAL produce
				// text.
				if (activeButton != null) {
					switch (activeButton) {
					case SETPOINT:
						resId = R.string.climate_control_display_status_setpoint;
						break;
					case ACTUAL:
						resId = R.string.climate_control_display_status_actual;
						break;
					default:
						break;
					}
				}
			}
			break;

		case IFeatureEnergyCounter:
			for (FunctionalChannel channel : channels) {
				Double energyCounter = ((IFeatureEnergyCounter) channel).getEnergyCounter();
				if (energyCounter != null) {
					// Formats with two decimals and a line break before the unit, for example
					// 12.345 becomes "12.35" then "kWh" on the next line. The decimal mark follows
					// the default locale, because no Locale is passed. A null counter resets the
					// text to the placeholder.
					displayText = String.format("%.2f\nkWh", energyCounter);
				} else {
					displayText = "- -";
				}
			}
			break;

		case IFeatureBoilerFollowUpTime:
			// Needs a HeatingCoolingDemandBoilerGroup set through setGroup, because the group is
			// cast without a check. The minutes go into the time_minutes format.
			int boilerFollowUpTime = ((HeatingCoolingDemandBoilerGroup) this.group).getBoilerFollowUpTime();
			displayText = context.getResources().getString(R.string.time_minutes, boilerFollowUpTime);
			break;

		case IFeatureBoilerLeadTime:
			// Same precondition as the follow-up time: the group must be a boiler demand group.
			int boilerLeadTime = ((HeatingCoolingDemandBoilerGroup) this.group).getBoilerLeadTime();
			displayText = context.getResources().getString(R.string.time_minutes, boilerLeadTime);
			break;

		// Returns straight after the first matching channel. Because it skips the final resId
		// step, the result is the formatted seconds text.
		case IFeatureChangeOverDelay:
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureChangeOverDelay) {
					double changeOverDelay = ((IFeatureChangeOverDelay) channel).getChangeOverDelay();
					displayText = context.getString(R.string.float_1_1, changeOverDelay) + " "
							+ context.getString(R.string.seconds_short);
					return displayText;
				}
			}
			break;

		case IFeatureDelayCompensation:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureDelayCompensation) {
					IFeatureDelayCompensation f = (IFeatureDelayCompensation) channel;
					double delayCompensationValue = f.getDelayCompensationValue();
					// An exact value of 12.7 selects the automatic string resource instead of a
					// number. Any other value is formatted with float_1_1 and the short seconds
					// unit, and resId stays -1.
					if (delayCompensationValue == 12.7) {
						resId = R.string.delay_compensation_automatic_short;
					} else {
						displayText = context.getString(R.string.float_1_1, delayCompensationValue) + " "
								+ context.getString(R.string.seconds_short);
					}

				}
			}
			break;

		case IFeatureEndpositionAutoDetection:
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureEndpositionAutoDetection) {
					if (((IFeatureEndpositionAutoDetection) channel).isEndpositionAutoDetectionEnabled()) {
						resId = R.string.on;
					} else {
						resId = R.string.off;
					}
				}
			}
			break;

		// Every channel is cast, and the text of the last one iterated is kept.
		case IFeatureEventDelay:
			for (FunctionalChannel channel : channels) {
				int eventDelay = ((IFeatureEventDelay) channel).getEventDelay();
				displayText = context.getResources().getString(R.string.time_seconds, eventDelay);
			}
			break;

		case IFeatureFrostProtectionTemperature:
			for (FunctionalChannel channel : channels) {
				double frostProtectionTemperature = ((IFeatureFrostProtectionTemperature) channel)
						.getFrostProtectionTemperature();
				// The temperature is formatted first and then replaced by the off string when the
				// value is exactly 1.5. For example, 1.5 shows off and 5.0 shows the temperature
				// format with 5.0.
				displayText = context.getResources().getString(R.string.temperature, frostProtectionTemperature);
				if (frostProtectionTemperature == 1.5) {
					displayText = context.getResources().getString(R.string.off);
				}
			}
			break;

		case IFeatureGlobalPumpControl:
			for (FunctionalChannel channel : channels) {
				// The row's title is the local pump string, so the value is reversed: a channel
				// under global pump control shows off, and one without it shows on.
				if (((IFeatureGlobalPumpControl) channel).isGlobalPumpControl()) {
					resId = R.string.off;
				} else {
					resId = R.string.on;
				}

			}
			break;

		case IFeatureLocalPumpTimes_lead:
			// A pump demand group, when set, wins over the channels. Otherwise the lead time of
			// the last channel iterated is shown, and each channel must implement
			// IFeaturePumpTimes.
			if (this.group != null && this.group instanceof HeatingCoolingDemandPumpGroup) {
				int pumpLeadTime = ((HeatingCoolingDemandPumpGroup) this.group).getPumpLeadTime();
				displayText = context.getResources().getString(R.string.time_minutes, pumpLeadTime);
			} else {
				for (FunctionalChannel channel : channels) {
					int pumpLeadTime = ((IFeaturePumpTimes) channel).getPumpLeadTime();
					displayText = context.getResources().getString(R.string.time_minutes, pumpLeadTime);
				}
			}
			break;

		case IFeatureLocalPumpTimes_followUp:
			// Follows the same order as the lead time: the pump group value first, then the
			// channels.
			if (this.group != null && this.group instanceof HeatingCoolingDemandPumpGroup) {
				int pumpFollowUpTime = ((HeatingCoolingDemandPumpGroup) this.group).getPumpFollowUpTime();
				displayText = context.getResources().getString(R.string.time_minutes, pumpFollowUpTime);
			} else {
				for (FunctionalChannel channel : channels) {
					int pumpFollowUpTime = ((IFeaturePumpTimes) channel).getPumpFollowUpTime();
					displayText = context.getResources().getString(R.string.time_minutes, pumpFollowUpTime);
				}
			}
			break;

		case IFeatureHeatDemandOnTime:
			// The cast applies before the division, so the on-time is truncated to an int and then
			// integer-divided by 60. For example, 150.9 becomes 150 and then 2 minutes. The group
			// must be a BaseHeatDemandRuleGroup.
			int onTimeMinutes = (int) ((BaseHeatDemandRuleGroup) this.group).getOnTime() / 60;
			displayText = context.getResources().getString(R.string.time_minutes, onTimeMinutes);
			break;

		case IFeatureHeatingEmergencyValue:
			for (FunctionalChannel channel : channels) {
				double heatingEmergencyValue = ((IFeatureHeatingEmergencyValue) channel).getHeatingEmergencyValue();
				// Multiplies the fraction by 100 and truncates. For example, 0.25 shows "25 %",
				// and any fractional part of the percentage is dropped rather than rounded.
				displayText = (int) (heatingEmergencyValue * 100) + " %";
			}
			break;
		case IBlindGroupRemoteChannel:
			// For an ExtendedLinkedShutterGroup the number shown is the group's channel count
			// minus one; four channels show "3". Any other group, or no group, shows "0".
			if (this.group instanceof ExtendedLinkedShutterGroup) {
				int remoteChannel = this.group.getChannels().size() - 1;
				displayText = Integer.toString(remoteChannel);
			} else {
				displayText = Integer.toString(0);
			}
			break;
		case IFeatureSlatsReferenceRunningTime:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureSlatsReferenceRunningTime) {
					IFeatureSlatsReferenceRunningTime f = (IFeatureSlatsReferenceRunningTime) channel;
					displayText = context.getString(R.string.float_1_1, f.getSlatsReferenceTime()) + " "
							+ context.getString(R.string.seconds_short);
				}
			}
			break;

		case IHeatDemandRuleAffectedGroups:
			if (this.group instanceof IBaseHeatDemandRuleGroup) {
				IBaseHeatDemandRuleGroup g = (IBaseHeatDemandRuleGroup) this.group;
				// Shows how many groups the heat demand rule affects. When the group does not
				// implement IBaseHeatDemandRuleGroup the placeholder stays.
				displayText = String.valueOf(g.getGroups().size());
			}
			break;

		case IFeatureAccelerationSensorSensitivity:
			resId = -1;
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureAccelerationSensorSensitivity) {
					IFeatureAccelerationSensorSensitivity f = (IFeatureAccelerationSensorSensitivity) channel;
					// Each sensor range maps to its own short string resource. A value outside the
					// listed ranges leaves resId as it was, which is -1 unless an earlier channel
					// in the loop set it.
					switch (f.getAccelerationSensorSensitivity()) {
					case SENSOR_RANGE_16G:
						resId = R.string.acceleration_sensor_sensitivity_16g_short;
						break;
					case SENSOR_RANGE_8G:
						resId = R.string.acceleration_sensor_sensitivity_8g_short;
						break;
					case SENSOR_RANGE_4G:
						resId = R.string.acceleration_sensor_sensitivity_4g_short;
						break;
					case SENSOR_RANGE_2G:
						resId = R.string.acceleration_sensor_sensitivity_2g_short;
						break;
					case SENSOR_RANGE_2G_PLUS_SENS:
						resId = R.string.acceleration_sensor_sensitivity_2gp_short;
						break;
					case SENSOR_RANGE_2G_2PLUS_SENSE:
						resId = R.string.acceleration_sensor_sensitivity_2gpp_short;
						break;
					default:
						break;
					}
				}
			}
			break;
		case IFeatureAccelerationSensorTriggerAngle:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureAccelerationSensorTriggerAngle) {
					IFeatureAccelerationSensorTriggerAngle f = (IFeatureAccelerationSensorTriggerAngle) channel;
					// The angle goes through the degree_integer format. The last matching channel
					// wins, and a set without one keeps the placeholder.
					displayText = context.getString(R.string.degree_integer, f.getAccelerationSensorTriggerAngle());
				}
			}
			break;
		case IFeatureAccelerationSensorEventFilterPeriod:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureAccelerationSensorEventFilterPeriod) {
					IFeatureAccelerationSensorEventFilterPeriod f = (IFeatureAccelerationSensorEventFilterPeriod) channel;
					// The period is formatted like the other second values: float_1_1 plus the
					// short seconds unit, separated by a space.
					displayText = context.getString(R.string.float_1_1, f.getAccelerationSensorEventFilterPeriod()) + " "
							+ context.getString(R.string.seconds_short);
				}
			}
			break;
		case IFeatureAccelerationSensorNeutralPosition:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureAccelerationSensorNeutralPosition) {
					IFeatureAccelerationSensorNeutralPosition f = (IFeatureAccelerationSensorNeutralPosition) channel;
					// VERTICAL is drawn as a vertical bar and every other position as a horizontal
					// dash, so the row shows a symbol rather than a word.
					displayText = f
							.getAccelerationSensorNeutralPosition() == AccelerationSensorNeutralPosition.VERTICAL ? "|"
									: "\u2014";
				}
			}
			break;
		case IFeatureNotificationSoundTypeHighToLow:
		case IFeatureNotificationSoundTypeLowToHigh:
			// Starts as SOUND_NO_SOUND, so a set with no sound-type channel shows the no-sound
			// string. The direction-specific getter is picked from the type, and the last matching
			// channel wins.
			SoundType soundType = SoundType.SOUND_NO_SOUND;
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureNotificationSoundType) {
					IFeatureNotificationSoundType f = (IFeatureNotificationSoundType) channel;
					soundType = type == OptionalFeatureType.IFeatureNotificationSoundTypeHighToLow
							? f.getNotificationSoundTypeHighToLow() : f.getNotificationSoundTypeLowToHigh();
				}
			}

			switch (soundType) {
			case SOUND_NO_SOUND:
				displayText = "- -";
				// The literal placeholder here is overridden, because the resId set next replaces
				// displayText at the end of the method.
				resId = R.string.notification_sound_type_short_no_sound;
				break;
			case SOUND_SHORT:
				// Short sounds are drawn as one or two bullets and the long sound as a horizontal
				// bar. None of these set resId, so the symbols are returned as they are.
				displayText = "\u2022";
				break;
			case SOUND_SHORT_SHORT:
				displayText = "\u2022\u2022";
				break;
			case SOUND_LONG:
				displayText = "\u2015";
				break;
			default:
				displayText = "- -";
				break;
			}
			break;
		case IFeatureContactType:
			resId = -1;
			for (FunctionalChannel channel : channels) {
				// Every channel is cast to IFeatureContactType. Normally-closed and normally-open
				// map to short string resources; any other value keeps the previous resId.
				ContactType contactType = ((IFeatureContactType) channel).getContactType();
				switch (contactType) {
				case NORMALLY_CLOSE:
					resId = R.string.normally_close_short;
					break;
				case NORMALLY_OPEN:
					resId = R.string.normally_open_short;
					break;
				default:
					break;
				}
			}
			break;
		case IFeatureMulticastRouter:
			resId = -1;
			for (FunctionalChannel channel : channels) {
				// Multicast routing is read through DeviceBaseChannel, so each channel in the set
				// must be of that class, or the cast fails.
				DeviceBaseChannel f = (DeviceBaseChannel) channel;
				if (f.isMulticastRoutingEnabled()) {
					resId = R.string.on;
				} else {
					resId = R.string.off;
				}
			}
			break;

		case IFeaturePassageCounter:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeaturePassageCounter) {
					Integer counterLeft = ((IFeaturePassageCounter) channel).getLeftCounter();
					Integer counterRight = ((IFeaturePassageCounter) channel).getRightCounter();
					if (counterLeft == null || counterRight == null) {
						displayText = "- -";
					} else {
						// Formats left and right passage counts with the default locale, for
						// example 3 and 5 become "<3 >5". If either count is null the placeholder
						// is shown instead.
						displayText = String.format(Locale.getDefault(), "<%d >%d", counterLeft, counterRight);
					}

				}
			}
			break;
		case IFeaturePassageSensorSensitivity:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeaturePassageSensorSensitivity) {
					IFeaturePassageSensorSensitivity f = (IFeaturePassageSensorSensitivity) channel;
					double sensitivity = f.getPassageSensorSensitivity();
					// Adds 0.5 before truncating, which rounds half up for positive values: 42.6
					// becomes 43 and 42.4 becomes 42.
					displayText = context.getString(R.string.percentage_integer_with_space, (int) (sensitivity + 0.5));
				}
			}
			break;
		case IFeatureAcousticAlarmSignal:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureAcousticAlarmSignal) {
					IFeatureAcousticAlarmSignal f = (IFeatureAcousticAlarmSignal) channel;
					AcousticAlarmSignal signal = f.getAcousticAlarmSignal();
					// DISABLE_ACOUSTIC_SIGNAL shows the off string. The nine frequency patterns
					// show a number from #1 to #9, in the order listed.
					switch (signal) {
					case DISABLE_ACOUSTIC_SIGNAL:
						displayText = context.getString(R.string.off);
						break;
					case FREQUENCY_RISING:
						displayText = "#1";
						break;
					case FREQUENCY_FALLING:
						displayText = "#2";
						break;
					case FREQUENCY_RISING_AND_FALLING:
						displayText = "#3";
						break;
					case FREQUENCY_ALTERNATING_LOW_HIGH:
						displayText = "#4";
						break;
					case FREQUENCY_ALTERNATING_LOW_MID_HIGH:
						displayText = "#5";
						break;
					case FREQUENCY_HIGHON_OFF:
						displayText = "#6";
						break;
					case FREQUENCY_HIGHON_LONGOFF:
						displayText = "#7";
						break;
					case FREQUENCY_LOWON_OFF_HIGHON_OFF:
						displayText = "#8";
						break;
					case FREQUENCY_LOWON_LONGOFF_HIGHON_LONGOFF:
						displayText = "#9";
						break;
					default:
						break;
					}
				}
			}
			break;

		case IFeatureAcousticAlarmTiming:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureAcousticAlarmTiming) {
					IFeatureAcousticAlarmTiming f = (IFeatureAcousticAlarmTiming) channel;

					AcousticAlarmTiming timging = f.getAcousticAlarmTiming();
					// PERMANENT shows an infinity sign, the two fixed durations show their minutes
					// with the short minute unit, and ONCE_PER_MINUTE shows "1 / " plus that unit.
					switch (timging) {
					case PERMANENT:
						displayText = "\u221e";
						break;
					case THREE_MINUTES:
						displayText = String.format("3 %s", context.getString(R.string.minutes_short));
						break;
					case SIX_MINUTES:
						displayText = String.format("6 %s", context.getString(R.string.minutes_short));
						break;
					case ONCE_PER_MINUTE:
						displayText = String.format("1 / %s", context.getString(R.string.minutes_short));
						break;
					default:
						break;
					}
				}
			}
			break;

		case IFeatureBrightnessFilter:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureBrightnessFilter) {
					IFeatureBrightnessFilter f = (IFeatureBrightnessFilter) channel;
					// Shows the stored count plus one, so a stored value of 0 displays as "1" and
					// 3 displays as "4".
					displayText = String.valueOf((f.getNumberOfBrightnessMeasurements() + 1));
				}
			}
			break;

		case IFeatureMotionDetectionSendInterval:
			displayText = "- -";

			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureMotionDetectionSendInterval) {
					IFeatureMotionDetectionSendInterval f = (IFeatureMotionDetectionSendInterval) channel;
					// The text comes from FeatureTextMapper.sendIntervalText, and the last
					// matching channel wins.
					displayText = FeatureTextMapper.sendIntervalText(context,
							f.getMotionDetectionSendInterval());
				}
			}
			break;

		case IFeatureMotionBufferActive:
			resId = -1;
			for (FunctionalChannel channel : channels) {
				// Every channel is cast without a check, and the last one iterated decides on or
				// off.
				if (((IFeatureMotionBufferActive) channel).isMotionBufferActive()) {
					resId = R.string.on;
				} else {
					resId = R.string.off;
				}
			}
			break;
		case IFeatureBinaryBehaviorType:
			resId = -1;

			for (FunctionalChannel ch : channels) {
				// Binary behaviour shares the normally-closed and normally-open short strings with
				// the contact type and valve type cases.
				switch (((IFeatureBinaryBehaviorType) ch).getBinaryBehaviorType()) {
				case NORMALLY_CLOSE:
					resId = R.string.normally_close_short;
					break;
				case NORMALLY_OPEN:
					resId = R.string.normally_open_short;
					break;
				default:
					break;
				}
			}
			break;

		case IFeatureMultiModeInputMode:
			// hide the text if there is a valid mode, otherwise show the placeholder
			for (FunctionalChannel ch : channels) {
				switch (((IFeatureMultiModeInputMode) ch).getMultiModeInputMode()) {
				case KEY_BEHAVIOR:
				case SWITCH_BEHAVIOR:
				case BINARY_BEHAVIOR:
					displayText = "";
					break;
				default:
					break;
				}
			}
			break;

		case IFeatureIlluminationThresholdSunshine:
			displayText = "- -";

			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureIlluminationThresholdSunshine) {
					IFeatureIlluminationThresholdSunshine f = (IFeatureIlluminationThresholdSunshine) channel;
					// The threshold is formatted with NumberFormats.formatFixed(0) rather than a
					// string resource, so no unit is appended.
					displayText = NumberFormats.formatFixed(0).format(f.getIlluminationThresholdSunshine());
				}
			}
			break;

		case IFeaturePassageTimeout:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeaturePassageTimeout) {
					IFeaturePassageTimeout f = (IFeaturePassageTimeout) channel;
					double timeout = f.getPassageTimeout();
					// The seconds_float_1_1 resource supplies both the number format and the unit
					// in one string.
					displayText = context.getString(R.string.seconds_float_1_1, timeout);
				}
			}
			break;

		case IFeatureWindValueType:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureWindValueType) {
					IFeatureWindValueType f = (IFeatureWindValueType) channel;

					switch (f.getWindValueType()) {
					case CURRENT_VALUE:
						// Each wind value type maps to its own short string. An unlisted type
						// keeps the placeholder.
						displayText = context.getString(R.string.wind_value_type_current_value_short);
						break;
					case MIN_VALUE:
						displayText = context.getString(R.string.wind_value_type_minimal_value_short);
						break;
					case MAX_VALUE:
						displayText = context.getString(R.string.wind_value_type_maximal_value_short);
						break;
					case AVERAGE_VALUE:
						displayText = context.getString(R.string.wind_value_type_average_value_short);
						break;
					default:
						break;
					}
				}
			}
			break;

		case IFeatureValvePositionThreshold:
			// Multiplies the group's upper threshold by 100 and truncates, so 0.155 shows as 15
			// rather than 16. The group must be a BaseHeatDemandRuleGroup.
			int valvePositionUpperThreshold = (int) (((BaseHeatDemandRuleGroup) this.group)
					.getValvePositionUpperThreshold() * 100);
			displayText = context.getResources().getString(R.string.percentage_integer_with_space,
					valvePositionUpperThreshold);
			break;

		case IFeatureEmergencyProfile:
			// An off time strictly above 108000.0 shows off and anything up to and including it
			// shows on. Like the other rule cases, it casts the group without checking.
			if (((BaseHeatDemandRuleGroup) this.group).getEmergencyProfileOffTime() > 108000.0) {
				resId = R.string.off;
			} else {
				resId = R.string.on;
			}
			break;

		case IFeatureValveProtection:
			// Only the first channel from the iterator is read, because of the break at the end of
			// the body. An interval below 1 counts as off.
			for (FunctionalChannel channel : channels) {
				IFeatureValveProtection f = (IFeatureValveProtection) channel;
				if (f.getValveProtectionSwitchingInterval() < 1) {
					resId = R.string.off;
				} else {
					resId = R.string.on;
				}
				break;
			}
			break;

		case IFeatureInternalSwitchOutput:
			resId = -1;
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureInternalSwitchOutput) {
					IFeatureInternalSwitchOutput f = (IFeatureInternalSwitchOutput) channel;
					if (f.isInternalSwitchOutputEnabled()) {
						resId = R.string.on;
					} else {
						resId = R.string.off;
					}
				}
			}
			break;

		case IFeatureDoorLockTurns:
			// Starts at 0, so a set without a door lock turns channel shows "0" instead of the
			// placeholder.
			int turns = 0;
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureDoorLockTurns) {
					IFeatureDoorLockTurns f = (IFeatureDoorLockTurns) channel;
					turns = f.getDoorLockTurns();
				}
			}
			displayText = String.valueOf(turns);
			break;

		case IFeatureValveProtectionSwitchingInterval:
			for (FunctionalChannel channel : channels) {
				IFeatureValveProtection f = (IFeatureValveProtection) channel;
				// Below 1 the off string is used. Otherwise the count is followed by the plural
				// days string, for example 3 becomes "3 " plus the plural for three. resId is
				// reset so the final step keeps this text.
				int days = f.getValveProtectionSwitchingInterval();
				if (days < 1) {
					resId = R.string.off;
				} else {
					displayText = days + " " + context.getResources().getQuantityString(R.plurals.days, days);
					resId = -1;
				}
				break;
			}
			break;

		case IFeatureValveProtectionDuration:
			for (FunctionalChannel channel : channels) {
				IFeatureValveProtection f = (IFeatureValveProtection) channel;
				// Only the first channel is read, and its duration is shown in the time_minutes
				// format.
				int duration = f.getValveProtectionDuration();
				displayText = context.getResources().getString(R.string.time_minutes, duration);
				break;
			}
			break;
		case IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition:
			resId = -1;
			for (FunctionalChannel channel : channels) {
				if (((IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition) channel)
						.isPulseWidthModulationAtLowFloorHeatingValvePositionEnabled()) {
					resId = R.string.on;
				} else {
					resId = R.string.off;
				}
			}
			break;
		case IFeatureMinimumFloorHeatingValvePosition:
			displayText = "- -";
			resId = -1;
			for (FunctionalChannel channel : channels) {
				double minimumFloorHeatingValvePosition = ((IFeatureMinimumFloorHeatingValvePosition) channel)
						.getMinimumFloorHeatingValvePosition();
				// Values below 0.01 count as off. Otherwise the fraction is shown as a truncated
				// percentage, for example 0.2 becomes "20 %".
				if (minimumFloorHeatingValvePosition < 0.01) {
					resId = R.string.off;
				} else {
					displayText = (int) (minimumFloorHeatingValvePosition * 100) + " %";
				}
			}
			break;
		case IFeatureLockState:
			// Without an AutoRelockProfileGroup, resId stays -1 and the placeholder is shown.
			if (this.group instanceof AutoRelockProfileGroup) {
				if (((AutoRelockProfileGroup) this.group).getActive()) {
					resId = R.string.on;
				} else {
					resId = R.string.off;
				}
			}
			break;
		case IFeatureHeatingValveType:
			resId = -1;
			for (FunctionalChannel channel : channels) {
				// Each channel is cast without a check. Normally-closed and normally-open valves
				// get their short strings, and the last channel iterated wins.
				HeatingValveType heatingValveType = ((IFeatureHeatingValveType) channel).getHeatingValveType();
				switch (heatingValveType) {
				case NORMALLY_CLOSE:
					resId = R.string.normally_close_short;
					break;
				case NORMALLY_OPEN:
					resId = R.string.normally_open_short;
					break;
				default:
					break;
				}
			}
			break;
		case IFeatureCoolingEmergencyValue:
			for (FunctionalChannel channel : channels) {
				double coolingEmergencyValue = ((IFeatureCoolingEmergencyValue) channel).getCoolingEmergencyValue();
				// Formatted like the heating emergency value: the fraction times 100, truncated,
				// with " %" appended.
				displayText = (int) (coolingEmergencyValue * 100) + " %";
			}
			break;
		case IFeatureTemperatureOffset:
			for (FunctionalChannel channel : channels) {
				double temperatureOffset = ((IFeatureTemperatureOffset) channel).getTemperatureOffset();
				// The offset goes through the same temperature format as the frost protection
				// value, without the off special case.
				displayText = context.getResources().getString(R.string.temperature, temperatureOffset);
			}
			break;

		case IFeaturePumpProtection:
			// The pump demand group's interval wins when the group is set. toOnOffText turns any
			// interval below 1 into off and every other value into on.
			if (this.group != null && this.group instanceof HeatingCoolingDemandPumpGroup) {
				int pumpProtectionSwitchingInterval = ((HeatingCoolingDemandPumpGroup) this.group)
						.getPumpProtectionSwitchingInterval();
				displayText = toOnOffText(pumpProtectionSwitchingInterval, context);
			} else {
				for (FunctionalChannel channel : channels) {
					int pumpProtectionSwitchingInterval = ((IFeaturePumpProtection) channel)
							.getPumpProtectionSwitchingInterval();
					displayText = toOnOffText(pumpProtectionSwitchingInterval, context);
				}
			}
			break;
		case IFeaturePumpProtectionSwitchingInterval:
			if (this.group != null && this.group instanceof HeatingCoolingDemandPumpGroup) {
				int pumpProtectionSwitchingInterval = ((HeatingCoolingDemandPumpGroup) this.group)
						.getPumpProtectionSwitchingInterval();
				// Same source order as above, but the interval is shown in days through
				// toDaysText. In the channel branch only the first channel is read.
				displayText = toDaysText(pumpProtectionSwitchingInterval, context);
			} else {
				for (FunctionalChannel channel : channels) {
					int pumpProtectionSwitchingInterval = ((IFeaturePumpProtection) channel)
							.getPumpProtectionSwitchingInterval();
					displayText = toDaysText(pumpProtectionSwitchingInterval, context);
					break;
				}
			}
			break;

		case IFeaturePumpProtectionDuration:
			if (this.group != null && this.group instanceof HeatingCoolingDemandPumpGroup) {
				// The pump group's duration wins when set; otherwise only the first channel's
				// duration is shown.
				int pumpDuration = ((HeatingCoolingDemandPumpGroup) this.group).getPumpProtectionDuration();
				displayText = context.getResources().getString(R.string.time_minutes, pumpDuration);
			} else {
				for (FunctionalChannel channel : channels) {
					int pumpDuration = ((IFeaturePumpProtection) channel).getPumpProtectionDuration();
					displayText = context.getResources().getString(R.string.time_minutes, pumpDuration);
					break;
				}
			}
			break;

		case IFeatureReferenceTimes:
			for (FunctionalChannel channel : channels) {
				// The first channel that implements IFeatureReferenceRunningTimes returns two
				// lines: top-to-bottom time first, then bottom-to-top time, each with the short
				// seconds unit. The final resId step is skipped.
				if (channel instanceof IFeatureReferenceRunningTimes) {
					IFeatureReferenceRunningTimes f = (IFeatureReferenceRunningTimes) channel;
					StringBuffer sb = new StringBuffer();

					double topToBottom = f.getTopToBottomReferenceTime();
					sb.append(context.getString(R.string.float_1_1, topToBottom)).append(" ")
							.append(context.getString(R.string.seconds_short)).append("\n");
					double bottomToTop = f.getBottomToTopReferenceTime();
					sb.append(context.getString(R.string.float_1_1, bottomToTop)).append(" ")
							.append(context.getString(R.string.seconds_short));
					displayText = sb.toString();
					return displayText;
				}
			}
			break;

		case IFeatureRouter:
			resId = -1;
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureRouter) {
					IFeatureRouter f = (IFeatureRouter) channel;
					// The last channel that implements IFeatureRouter decides on or off. A set
					// without one keeps resId at -1 and shows the placeholder.
					if (f.isRouterModuleEnabled()) {
						resId = R.string.on;
					} else {
						resId = R.string.off;
					}
				}
			}
			break;

		case IFeatureSignalBrightness:
			for (FunctionalChannel channel : channels) {
				// The brightness fraction is multiplied by 100 and truncated. Every channel is
				// cast without a check.
				double signalBrightness = ((IFeatureSignalBrightness) channel).getSignalBrightness();
				displayText = (int) (signalBrightness * 100) + " %";
			}
			break;

		case IFeaturePowerSupplyCurrent:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				// The raw current is divided by 1000.0 before formatting, for example 1500 gives
				// 1.5 in the ampere_unit_two_decimal pattern.
				double powerSupplyCurrent = ((IFeaturePowerSupplyCurrent) channel).getPowerSupplyCurrent() / 1000.0;
				displayText = String.format(context.getString(R.string.ampere_unit_two_decimal), powerSupplyCurrent);
			}
			break;

		case IFeatureSensorSensitivity:
			for (FunctionalChannel channel : channels) {
				// Although the type name says sensor sensitivity, each channel is cast to
				// IFeatureRainSensorSensitivity, and its value is truncated with no scaling before
				// " %" is appended.
				double rainSensorSensitivity = ((IFeatureRainSensorSensitivity) channel).getRainSensorSensitivity();
				displayText = (int) rainSensorSensitivity + " %";
			}
			break;

		case ImpulseDuration:
			double impulseDuration = 0.0;
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureImpulseDuration) {
					impulseDuration = ((IFeatureImpulseDuration) channel).getImpulseDuration();
					// The first matching channel ends the loop. String.format is given the
					// resource pattern and uses the default locale.
					displayText = String.format(context.getString(R.string.seconds_float_1_1), impulseDuration);
					break;
				}
			}
			break;

		case OpenDoorNotification:
			// On means a group is set and its channel count is anything but 1, so a group with 0
			// or 2 channels shows on. With no group, or with exactly one channel, off is shown.
			if (this.group != null && this.group.getChannels().size() != 1) {
				displayText = context.getResources().getString(R.string.on);
			} else {
				displayText = context.getResources().getString(R.string.off);
			}
			break;

		case IOptionalFeatureMountingOrientation:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IOptionalFeature) {
					final IOptionalFeature f = (IOptionalFeature) channel;
					// Support is read from the channel's optional-feature map under the
					// interface's simple name. A missing entry gives null, which
					// Boolean.TRUE.equals treats as unsupported.
					Boolean isOptionalFeatureSupported = f.getSupportedOptionalFeatures()
							.get(IOptionalFeatureMountingOrientation.class.getSimpleName());
					if (Boolean.TRUE.equals(isOptionalFeatureSupported)) {

						final IOptionalFeatureMountingOrientation mountingOrientation = (IOptionalFeatureMountingOrientation) channel;

						if (mountingOrientation != null) {
							Orientation orientation = mountingOrientation.getMountingOrientation();
							// LEFT shows "1" and every other orientation shows "2".
							displayText = orientation == Orientation.LEFT ? "1" : "2";
						}
					}

				}
			}
			break;
		case IOptionalFeatureDisplayContrast:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IOptionalFeatureDisplayContrast) {
					final IOptionalFeatureDisplayContrast f = (IOptionalFeatureDisplayContrast) channel;
					Boolean isOptionalFeatureSupported = f.getSupportedOptionalFeatures()
							.get(IOptionalFeatureDisplayContrast.class.getSimpleName());
					// The contrast is shown only when the feature is flagged as supported and has
					// a non-null value; otherwise the placeholder remains.
					if (Boolean.TRUE.equals(isOptionalFeatureSupported) && f.getDisplayContrast() != null) {
						displayText = String.valueOf(f.getDisplayContrast());
					}

				}
			}
			break;

		case IOptionalFeatureHoldTime:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureHoldTime.class)) {
					final IOptionalFeatureHoldTime f = (IOptionalFeatureHoldTime) channel;
					// Shows the hold time's duration followed by the short seconds unit, for
					// channels that DeviceUtil reports as supporting the feature.
					displayText = f.getHoldTime().getDuration() + " " + context.getString(R.string.seconds_short);
				}
			}
			break;

		case IOptionalFeatureAcousticChannelstateDisabled:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureAcousticChannelstateDisabled.class)) {
					final IOptionalFeatureAcousticChannelstateDisabled f = (IOptionalFeatureAcousticChannelstateDisabled) channel;
					// The value is reversed: a disabled channel state shows off and an enabled one
					// shows on.
					displayText = f.isAcousticChannelstateDisabled() ? context.getResources().getString(R.string.off)
							: context.getResources().getString(R.string.on);
				}
			}
			break;

		case IOptionalFeatureDoorLockEndStopOffsetLocked:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureDoorLockEndStopOffsetLocked.class)) {
					final IOptionalFeatureDoorLockEndStopOffsetLocked f = (IOptionalFeatureDoorLockEndStopOffsetLocked) channel;
					// Shows the offset's range plus one, so a range of 0 displays as "1". The open
					// offset below follows the same rule.
					displayText = String.valueOf((f.getDoorLockEndStopOffsetLocked().getRange() + 1));
				}
			}
			break;

		case IOptionalFeatureDoorLockEndStopOffsetOpen:
			displayText = "- -";
			for (FunctionalChannel channel : channels) {
				if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureDoorLockEndStopOffsetOpen.class)) {
					final IOptionalFeatureDoorLockEndStopOffsetOpen f = (IOptionalFeatureDoorLockEndStopOffsetOpen) channel;
					displayText = String.valueOf((f.getDoorLockEndStopOffsetOpen().getRange()
 + 1));
				}
			}
			break;

		case InternalLinkOnTime:
			for (final FunctionalChannel channel : channels) {
				if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureInternalLinkConfiguration.class)) {
					IBaseInternalLinkConfiguration config = ((IOptionalFeatureInternalLinkConfiguration) channel)
							.getInternalLinkConfiguration();
					if (config instanceof de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnTime) {
						final de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnTime f = (de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnTime) config;
						double onTime = f.getOnTime();

						// A whole number of hours, or anything above 18600.0, is shown in hours;
						// values of 111600.0 or more show infinity instead. Everything else is
						// shown in minutes.
						if (onTime > 18600.0 || onTime % 3600.0 == 0.0) {
							if (onTime < 111600.0) {
								displayText = context.getString(R.string.time_hours, (int) (onTime / 3600.0));
							} else {
								displayText = context.getString(R.string.infinity);
							}
						} else {
							displayText = context.getString(R.string.time_minutes, (int) (onTime / 60.0));
						}

						// Values above 310.0 or whole minutes keep the text chosen above; the rest
						// are shown in seconds. For example, 7200 gives 2 hours, 600 gives 10
						// minutes, 150 gives 150 seconds, and 120000 gives infinity.
						if (onTime > 310.0 || onTime % 60.0 == 0.0) {
							return displayText;
						} else {
							displayText = context.getString(R.string.time_seconds, (int) onTime);

							return displayText;

						}
					}
				}
			}
			break;

		case InternalLinkOnLevel:
			for (final FunctionalChannel channel : channels) {
				if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureInternalLinkConfiguration.class)) {
					IBaseInternalLinkConfiguration config = ((IOptionalFeatureInternalLinkConfiguration) channel)
							.getInternalLinkConfiguration();
					if (config instanceof de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnLevel) {
						final de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnLevel f = (de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnLevel) config;
						double onLevel = f.getOnLevel();
						// An exact level of 1.005 shows the last-dim-level string.
						if (onLevel == 1.005) {
							return context.getString(R.string.last_dim_level_short);
						}
						// Any other level is scaled to a percentage with a 0.05 nudge before
						// truncation, so 0.5 becomes "50 %". Both branches return before the final
						// resId step.
						return String.format("%d %%", (int) (onLevel * 100.0 + 0.05));
					}
				}
			}
			break;

		case IFeatureHeatingLoadType:
			for (FunctionalChannel channel : channels) {
				HeatingLoadType heatingLoadType = ((IFeatureHeatingLoadType) channel).getHeatingLoadType();
				// The first channel with LOAD_BALANCING or LOAD_COLLECTION ends the loop, and any
				// other load type moves on to the next channel. The balancing text keeps its
				// trailing space.
				if (heatingLoadType == HeatingLoadType.LOAD_BALANCING) {
					displayText = "1 ";
					break;
				} else if (heatingLoadType == HeatingLoadType.LOAD_COLLECTION) {
					displayText = "2";
					break;
				}
			}
			break;

		case InternalLinkLightFirstInputAction:
			for (final FunctionalChannel channel : channels) {
				if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureInternalLinkConfiguration.class)) {
					IBaseInternalLinkConfiguration config = ((IOptionalFeatureInternalLinkConfiguration) channel)
							.getInternalLinkConfiguration();
					if (config instanceof de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightFirstInputAction) {
						final de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightFirstInputAction g = (de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightFirstInputAction) config;
						String statusStr;
						// TOGGLE returns the toggle string. ON returns the on-up string when the
						// configuration also carries an on level, and the plain on string
						// otherwise.
						if (LightInputAction.TOGGLE.equals(g.getFirstInputAction())) {
							statusStr = context.getString(R.string.single_channel_input_action_toggle_short);
							return statusStr;
						} else if (LightInputAction.ON.equals(g.getFirstInputAction())) {
							if (config instanceof de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnLevel) {
								statusStr = context.getString(R.string.single_channel_input_action_on_up_short);
								return statusStr;
							}
							statusStr = context.getString(R.string.on);
							return statusStr;
						} else {
							// Any action other than TOGGLE or ON is treated as off: the off-down
							// string when an on level is present, else the plain off string.
							if (config instanceof de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnLevel) {
								statusStr = context.getString(R.string.single_channel_input_action_off_down_short);
								return statusStr;
							}
							statusStr = context.getString(R.string.off);
							return statusStr;
						}
					}
				}
			}
			break;

		case IFeatureCarbonDioxideVisualisationEnabled:
			resId = -1;
			for (FunctionalChannel channel : channels) {
				// Every channel is cast to IFeatureCarbonDioxideVisualisation, and the last one
				// iterated decides.
				if (((IFeatureCarbonDioxideVisualisation) channel).isCarbonDioxideVisualisationEnabled()) {
					resId = R.string.on;
				} else {
					resId = R.string.off;
				}
			}
			break;

		case IFeatureSmokeEventRepeating:
			// Defaults to off, so a set without a smoke repeating channel shows off rather than
			// the placeholder.
			resId = R.string.off;
			for (FunctionalChannel channel : channels) {
				if (channel instanceof IFeatureSmokeEventRepeating) {
					if (((IFeatureSmokeEventRepeating) channel).isSmokeEventRepeatingActive()) {
						resId = R.string.on;
					} else {
						resId = R.string.off;
					}
				}
			}
			break;

		case IFeaturePermanentFullRx:
			resId = -1;
			for (FunctionalChannel channel : channels) {
				// Only channels that implement IFeaturePermanentFullRx are read, and the last of
				// them decides on or off.
				if (channel instanceof IFeaturePermanentFullRx) {
					IFeaturePermanentFullRx f = (IFeaturePermanentFullRx) channel;
					if (f.isPermanentFullRx()) {
						resId = R.string.on;
					} else {
						resId = R.string.off;
					}
				}
			}
			break;

		default:
			// features without a value show no text
			displayText = "";
			break;
		}

		// Converts a chosen resource id into text. Cases that returned early never reach this
		// step.
		if (resId != -1) {
			displayText = context.getResources().getString(resId);
		}

		return displayText;
	}

	/**
	 * Exposes the type that all the switches in this class branch on.
	 */
	public OptionalFeatureType getType() {
		return this.type;
	}

	/**
	 * Returns if the group has a icon or not
	 *
	 * @return has icon
	 */
	public boolean hasIcon() {
		// Decides whether the row should show the result of getIconResId. Types listed here get
		// true; types in getIconResId that only keep the fallback get false.
		switch (this.type) {
		case ShutterIdentify:
		case IFeatureDeviceIdentify:
		case ShutterLimitsSettings:
		case ShadingDriveSpeed:
		case ShutterFavoritePosition:
		case IFeatureMultiModeInputMode:
		case IFeatureAlarmContactType:
		case IFeatureBlindMode:
		case IFeatureBusMode:
		case DeviceHint:
		case IFeatureAcousticWaterAlarmTrigger:
		case IFeatureAcousticWaterAlarmTriggerSiren:
		case IFeatureGenericAlarmSignal:
		case IFeatureInAppWaterAlarmTrigger:
		case IFeatureAccelerationSensorMode:
		case HeatDemandLeadRoom:
		case IFeatureDoorLockDirection:
		case IFeatureDoorLockNeutralPosition:
		case IFeatureDoorHandleType:
		case LockProfile:
		case IOptionalFeatureInternalLinkConfiguration:
			return true;
		// Returns true only when a channel supporting internal link configuration has a TOGGLE
		// first input action. That is the same condition under which getIconResId picks the toggle
		// icon.
		case InternalLinkLightFirstInputAction:
			for (final FunctionalChannel channel : channels) {
				if (DeviceUtil.supportsOptionalFeature(channel, IOptionalFeatureInternalLinkConfiguration.class)) {
					IBaseInternalLinkConfiguration config = ((IOptionalFeatureInternalLinkConfiguration) channel)
							.getInternalLinkConfiguration();
					if (config instanceof de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightFirstInputAction) {
						final de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightFirstInputAction g = (de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightFirstInputAction) config;
						if (LightInputAction.TOGGLE.equals(g.getFirstInputAction())) {
							return true;
						}
					}
				}
			}
			// A light-action type without a TOGGLE channel breaks out of the switch and reaches
			// the final false.
			break;
		default:
			return false;
		}
		return false;
	}

	/**
	 * Sets the belonging group of this channelgroup
	 */
	public void setGroup(Group group) {
		// Accepts null. Cases that cast the group without a check need the right group type to be
		// set before getIconResId or getDisplayText runs.
		this.group = group;
	}

	/**
	 * Sets if this group is selected
	 */
	void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Sets the position of this group
	 */
	void setPosition(int position) {
		// Only the stored value changes. index and the channel set stay as they were.
		this.position = position;
	}

	/**
	 * Converts an int value to an on or off text.
	 * 
	 * @param onOff
	 *            the value to convert.
	 * 
	 * @param context
	 *            the current context.
	 * 
	 * @return the on or off value.
	 */
	private String toOnOffText(int onOff, Context context) {
		String displayText = "";
		// Any value below 1, including negatives, maps to off; 1 and above map to on.
		if (onOff < 1) {
			displayText = context.getResources().getString(R.string.off);
		} else {
			displayText = context.getResources().getString(R.string.on);
		}

		return displayText;
	}

	/**
	 * Converts an int value to a days text.
	 * 
	 * @param days
	 *            the value to convert.
	 * 
	 * @param context
	 *            the current context.
	 * 
	 * @return the days text value.
	 */
	private String toDaysText(int days, Context context) {
		String displayText = "";
		// Uses the same off threshold as toOnOffText. Otherwise the number is followed by the
		// quantity string, so 1 and 5 take their own plural forms.
		if (days < 1) {
			displayText = context.getResources().getString(R.string.off);
		} else {
			displayText = days + " " + context.getResources().getQuantityString(R.plurals.days, days);
		}

		return displayText;
	}

	/**
	 * Keys for every switch in this class. A constant without a matching case gets the
	 * unknown-error title, the settings_errorr icon, empty display text and a false hasIcon
	 * result.
	 */
	public enum OptionalFeatureType {
		DeviceHint, Solution,

		IFeatureOperationLockActive, IFeatureOperationLockActiveDoorLock, IFeatureClimateControlDisplay, IFeatureClimateControlDisplayBasic,
		IFeatureEventDelay, IFeatureTemperatureOffset, IFeatureEnergyCounter,

		// pump
		IFeatureGlobalPumpControl, IFeatureLocalPumpTimes_lead, IFeatureLocalPumpTimes_followUp,

		IFeatureHeatingValveType, IFeatureCoolingEmergencyValue, IFeatureHeatingEmergencyValue,
		IFeatureFrostProtectionTemperature, IFeatureHeatingLoadType, IFeatureValveProtection,
		IFeaturePumpProtection,

		IFeatureValveProtectionDuration, IFeatureValveProtectionSwitchingInterval, IFeaturePumpProtectionDuration,
		IFeaturePumpProtectionSwitchingInterval,

		// Demand fields
		IFeatureBoilerLeadTime, IFeatureBoilerFollowUpTime,

		IFeatureReferenceTimes,

		IFeatureChangeOverDelay, IFeatureSlatsReferenceRunningTime,

		IFeatureRouter, IFeatureInternalSwitchOutput,

		// Acceleration sensor
		IFeatureAccelerationSensorMode, IFeatureAccelerationSensorSensitivity, IFeatureAccelerationSensorTriggerAngle,

		IFeatureDelayCompensation, IFeatureEndpositionAutoDetection, IFeaturePermanentFullRx,

		IFeatureNotificationSoundTypeHighToLow, IFeatureNotificationSoundTypeLowToHigh,

		IFeaturePassageCounter, IHeatDemandRuleAffectedGroups,

		IFeatureAccelerationSensorEventFilterPeriod, IFeatureAccelerationSensorNeutralPosition,

		IFeatureIlluminationThresholdSunshine, IFeatureWindValueType, IFeaturePassageSensorSensitivity,
		IFeaturePassageTimeout,

		IFeatureAcousticWaterAlarmTrigger, IFeatureAcousticWaterAlarmTriggerSiren, IFeatureAcousticAlarmTiming,
		IFeatureAcousticAlarmSignal, IFeatureInAppWaterAlarmTrigger, IFeatureGenericAlarmSignal,

		IFeatureBrightnessFilter, IFeatureMotionDetectionSendInterval, IFeatureMotionBufferActive,

		// Blind Channel group
		IBlindGroupRemoteChannel,

		// Heat Demand leading group
		IFeatureHeatDemandOnTime, IFeatureValvePositionThreshold, IFeatureEmergencyProfile, HeatDemandLeadRoom,

		IFeatureMultiModeInputMode, IFeatureBinaryBehaviorType,

		ShutterIdentify, ShutterLimitsSettings, ShadingDriveSpeed, ShutterFavoritePosition,

		IFeatureContactType, IFeatureAlarmContactType,

		IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition, IFeatureMinimumFloorHeatingValvePosition,

		/**
		 * MultiChannelDeviceChannel has no case in any switch here, so it falls to every method's
		 * default.
		 */
		IFeatureDeviceIdentify, IFeatureBlindMode, MultiChannelDeviceChannel, IFeatureBusMode,

		IFeatureSignalBrightness, IFeaturePowerSupplyCurrent, IFeatureSensorSensitivity, IFeatureMulticastRouter,
		IFeatureDoorLockNeutralPosition, IFeatureDoorLockDirection, IFeatureDoorLockTurns, IFeatureDoorHandleType,
		LockProfile,
		IOptionalFeatureMountingOrientation, IFeatureCarbonDioxideVisualisationEnabled, IFeatureSmokeEventRepeating,
		IFeatureLockState, OpenDoorNotification,

		ImpulseDuration,
		IOptionalFeatureDisplayContrast,
		IOptionalFeatureHoldTime,
		IOptionalFeatureAcousticChannelstateDisabled,
		IOptionalFeatureDoorLockEndStopOffsetLocked,
		IOptionalFeatureDoorLockEndStopOffsetOpen,
		IOptionalFeatureInternalLinkConfiguration,
		InternalLinkLightFirstInputAction,
		InternalLinkOnTime,
		InternalLinkOnLevel
	}
}
