/*
 * Derives a room's status indicators for a MetaGroup by walking its child groups, their channels
 * and the owning devices in a ContainerCache, and pairs each RoomItem capability with a status
 * icon binder that holds the derived value. createIndicators is the entry point and calls every
 * other check once per room. updateWindowState writes the static windowState and windowAlarm
 * fields, and createIndicators reads them straight after, so these two fields are shared by every
 * call and hold only the most recent room's result. Most checks stop at the first matching
 * channel, and group ids with no cached group are skipped.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms;

import de.eq3.cbcs.platform.api.dto.model.ConnectionType;
import de.eq3.cbcs.platform.api.dto.model.common.AlarmType;
import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IParticulateMatterSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureCarbonDioxideConcentration;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureUnreach;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureSecondaryShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotionDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePresenceDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSmokeAlarm;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWaterDetection;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.groups.SecurityGroup;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.LockStateIconMapper;
import de.eq3.pscc.android.feature.support.MetaGroupUtils;
import de.eq3.pscc.android.feature.support.WindowLockStates;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomItem.Capability;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.AirQualityIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.AttentionIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.CarbonDioxideIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.CoolingIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.DoorOpenIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.GlassBreakageIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.LightbulbIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.LockStateIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.LockedUnsafeIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.LowBatteryIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.MainPowerFailIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.MotionDetectedIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.SabotageIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.ShutterIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.SmokeDetectedIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.StatusIconBinder;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.UnreachableRfIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.UnreachableWiredIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.WaterDetectedIcon;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.WindowIcon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

/**
 * Creates map with all {@link RoomItem.Capability} and the corresponding {@link StatusIconBinder}
 * to display indicator icons for a {@link MetaGroup}.
 */
public class RoomStateMapper {
    /**
     * Fourteen capabilities, built with double-brace initialization (an anonymous HashSet
     * subclass); the reference is final but the set's contents stay mutable for any caller.
     */
    public static final Set<RoomItem.Capability> sensorIndicatorTypes = new HashSet<Capability>() {{
        add(RoomItem.Capability.WINDOW_STATE);
        add(RoomItem.Capability.GLASS_BREAKAGE);
        add(RoomItem.Capability.LOW_BAT);
        add(RoomItem.Capability.UNREACHABLE_RF);
        add(RoomItem.Capability.UNREACHABLE_WIRED);
        add(RoomItem.Capability.DEVICE_HINT);
        add(RoomItem.Capability.SABOTAGE);
        add(RoomItem.Capability.MOTION_DETECTED);
        add(RoomItem.Capability.WATER_DETECTED);
        add(RoomItem.Capability.SMOKE_DETECTED);
        add(RoomItem.Capability.CARBON_DIOXIDE_LEVEL);
        add(RoomItem.Capability.AIR_QUALITY_INDEX_SCALE);
        add(RoomItem.Capability.LOCK_STATE);
        add(RoomItem.Capability.DOOR_OPEN);
    }};

    /**
     * The fourteen capabilities of sensorIndicatorTypes plus COOLING, SWITCH_STATE, SHUTTER_BLINDS
     * and MAIN_POWER_FAIL, eighteen in all; UNSAFE_LOCKED, which createIndicators also fills, is
     * in neither set.
     */
    public static final Set<RoomItem.Capability> deviceIndicatorTypes = new HashSet<Capability>() {{
        add(RoomItem.Capability.WINDOW_STATE);
        add(RoomItem.Capability.GLASS_BREAKAGE);
        add(RoomItem.Capability.LOW_BAT);
        add(RoomItem.Capability.UNREACHABLE_RF);
        add(RoomItem.Capability.UNREACHABLE_WIRED);
        add(RoomItem.Capability.DEVICE_HINT);
        add(RoomItem.Capability.SABOTAGE);
        add(RoomItem.Capability.MOTION_DETECTED);
        add(RoomItem.Capability.WATER_DETECTED);
        add(RoomItem.Capability.SMOKE_DETECTED);
        add(RoomItem.Capability.COOLING);
        add(RoomItem.Capability.SWITCH_STATE);
        add(RoomItem.Capability.CARBON_DIOXIDE_LEVEL);
        add(RoomItem.Capability.AIR_QUALITY_INDEX_SCALE);
        add(RoomItem.Capability.SHUTTER_BLINDS);
        add(RoomItem.Capability.MAIN_POWER_FAIL);
        add(RoomItem.Capability.LOCK_STATE);
        add(RoomItem.Capability.DOOR_OPEN);
    }};

    /**
     * Scratch results of updateWindowState; they hold the most recently processed room's values
     * until the next call overwrites them.
     */
    private static boolean windowAlarm;
    private static WindowPosition windowState;

    /**
     * Returns from the first particulate matter channel, in child-group order, that yields a
     * value, or null if none does. The Ten index wins only when both indices are set and it is
     * strictly larger; otherwise the TwoPointFive index is used if set. A channel with only the
     * Ten index set is passed over, and the search moves on to the next channel.
     */
    public static Double airQualityIndex(MetaGroup metaGroup, ContainerCache containerCache) {
        for (String childId : metaGroup.getGroups()) {
            Group group = containerCache.getGroup(childId);
            if (group == null) continue;
            for (IParticulateMatterSensorChannel device :
                GroupChannels.getFeatureChannels(containerCache, group, IParticulateMatterSensorChannel.class))
            {
                // Example: Ten 3.0 and TwoPointFive 2.0 gives 3.0; Ten 1.0 and TwoPointFive 2.0
                // falls through and gives 2.0; equal values give the TwoPointFive value.
                if (device.getAirQualityIndexTen() != null && device.getAirQualityIndexTwoPointFive() != null && device.getAirQualityIndexTen() > device.getAirQualityIndexTwoPointFive())
                    return device.getAirQualityIndexTen();
                if (device.getAirQualityIndexTwoPointFive() != null)
                    return device.getAirQualityIndexTwoPointFive();
            }
        }
        return null;
    }

    /**
     * First concentration that is non-null and not negative, in child-group and channel order; 0.0
     * counts as a reading, negative values are skipped, and null means no channel had one.
     */
    public static Double carbonDioxideLevel(MetaGroup metaGroup, ContainerCache containerCache) {
        for (String childId : metaGroup.getGroups()) {
            Group group = containerCache.getGroup(childId);
            if (group == null) continue;
            for (IFeatureCarbonDioxideConcentration channel : GroupChannels.getFeatureChannels(containerCache, group, IFeatureCarbonDioxideConcentration.class)) {
                if (channel.getCarbonDioxideConcentration() != null && channel.getCarbonDioxideConcentration() >= 0.0) {
                    return channel.getCarbonDioxideConcentration();
                }
            }
        }
        return null;
    }

    /**
     * Merges lock and motor states across access-control and security child groups into one
     * LockStateIconMapper; either part stays null when no matching channel is found.
     */
    public static LockStateIconMapper accessState(MetaGroup metaGroup, ContainerCache containerCache) {
        IFeatureLockState.LockState lockStateResult = null;
        IFeatureMotorState.MotorState stateResult = null;
        for (String groupId : metaGroup.getGroups()) {
            Group group = containerCache.getGroup(groupId);
            if (group == null) continue;
            if (group.getType() != GroupType.ACCESS_CONTROL && group.getType() != GroupType.SECURITY) continue;

            IFeatureLockState.LockState lockState = null;
            IFeatureMotorState.MotorState motorState = null;
            for (FunctionalChannel channel : GroupChannels.getFunctionalChannels(containerCache, group)) {
                // Channels caught by this rule are left out here and reported through
                // hasUnsafeLocked, which applies the same rule.
                if (WindowLockStates.isLockedAndOpenDoorRule(channel, containerCache)) continue;

                if (channel instanceof IFeatureMotorState) {
                    motorState = ((IFeatureMotorState) channel).getMotorState();
                    // The stored motor state can be replaced only while it is null or STOPPED, so
                    // the first non-STOPPED state seen stays; a STOPPED result gives way to any
                    // later channel's state.
                    if (stateResult == null || stateResult == IFeatureMotorState.MotorState.STOPPED)
                        stateResult = motorState;
                }
                if (channel instanceof IFeatureLockState) {
                    lockState = ((IFeatureLockState) channel).getLockState();
                    // The stored lock state can be replaced only while it is null or LOCKED, so
                    // any other state, once stored, sticks. Example: channels reporting LOCKED, X,
                    // LOCKED give X.
                    if (lockStateResult != null && lockStateResult != IFeatureLockState.LockState.LOCKED)
                        continue;
                    lockStateResult = lockState;
                }
            }
        }
        return new LockStateIconMapper(lockStateResult, stateResult);
    }

    /**
     * Builds a fresh map on every call with nineteen entries, one per capability, including those
     * whose state is off. Consumers therefore find a binder carrying false or null rather than a
     * missing key.
     */
    public static Map<Capability, StatusIconBinder> createIndicators(MetaGroup metaGroup, ContainerCache containerCache) {
        Map<Capability, StatusIconBinder> indicators = new HashMap<>();
        // Must run before the WINDOW_STATE and GLASS_BREAKAGE entries, which read the static
        // fields this call sets; moving it later would hand them the previous room's values.
        updateWindowState(metaGroup, containerCache);
        indicators.put(RoomItem.Capability.WINDOW_STATE, new WindowIcon(windowState));
        indicators.put(RoomItem.Capability.GLASS_BREAKAGE, new GlassBreakageIcon(windowAlarm));
        indicators.put(RoomItem.Capability.LOW_BAT, new LowBatteryIcon(hasLowBattery(metaGroup)));
        indicators.put(RoomItem.Capability.UNREACHABLE_RF, new UnreachableRfIcon(isUnreachable(metaGroup, containerCache, ConnectionType.HMIP_RF)));
        indicators.put(RoomItem.Capability.UNREACHABLE_WIRED, new UnreachableWiredIcon(isUnreachable(metaGroup, containerCache, ConnectionType.HMIP_WIRED)));
        indicators.put(RoomItem.Capability.DEVICE_HINT, new AttentionIcon(hasDeviceHint(metaGroup, containerCache)));
        indicators.put(RoomItem.Capability.SABOTAGE, new SabotageIcon(hasSabotage(metaGroup)));
        indicators.put(RoomItem.Capability.MOTION_DETECTED, new MotionDetectedIcon(hasMotionDetected(metaGroup, containerCache)));
        indicators.put(RoomItem.Capability.WATER_DETECTED, new WaterDetectedIcon(hasWaterDetected(metaGroup, containerCache)));
        indicators.put(RoomItem.Capability.SMOKE_DETECTED, new SmokeDetectedIcon(hasSmokeDetected(metaGroup, containerCache)));
        indicators.put(RoomItem.Capability.COOLING, new CoolingIcon(hasCooling(metaGroup, containerCache)));
        indicators.put(RoomItem.Capability.SWITCH_STATE, new LightbulbIcon(hasSwitchOn(metaGroup, containerCache)));
        indicators.put(RoomItem.Capability.MAIN_POWER_FAIL, new MainPowerFailIcon(hasMainPowerFail(metaGroup, containerCache)));
        indicators.put(RoomItem.Capability.SHUTTER_BLINDS, new ShutterIcon(hasShutterOrSlatsOpen(metaGroup, containerCache)));
        indicators.put(RoomItem.Capability.CARBON_DIOXIDE_LEVEL, new CarbonDioxideIcon(carbonDioxideLevel(metaGroup, containerCache)));
        indicators.put(RoomItem.Capability.AIR_QUALITY_INDEX_SCALE, new AirQualityIcon(airQualityIndex(metaGroup, containerCache)));
        indicators.put(RoomItem.Capability.LOCK_STATE, new LockStateIcon(accessState(metaGroup, containerCache)));
        indicators.put(RoomItem.Capability.DOOR_OPEN, new DoorOpenIcon(hasDoorOpen(metaGroup, containerCache)));
        // UNSAFE_LOCKED is created here although neither public capability set lists it.
        indicators.put(RoomItem.Capability.UNSAFE_LOCKED, new LockedUnsafeIcon(hasUnsafeLocked(metaGroup, containerCache)));
        return indicators;
    }

    private static boolean hasDeviceHint(MetaGroup metaGroup, ContainerCache containerCache) {
        return MetaGroupUtils.hasActiveError(metaGroup, containerCache);
    }

    private static boolean hasSabotage(MetaGroup metaGroup) {
        return MetaGroupUtils.hasPositioningFault(metaGroup);
    }

    /**
     * Copies the channel ids into a HashSet so a channel listed by several groups is checked once,
     * then returns true at the first channel matching the locked-with-open-door rule.
     */
    public static boolean hasUnsafeLocked(MetaGroup metaGroup, ContainerCache containerCache) {
        HashSet<ChannelIdentifier> channels = new HashSet<>(MetaGroupUtils.streamGroupChannels(metaGroup, containerCache));
        for (ChannelIdentifier channel : channels) {
            FunctionalChannel functionalChannel = FunctionalChannel.fromChannelIdentifier(channel, containerCache);
            if (WindowLockStates.isLockedAndOpenDoorRule(functionalChannel, containerCache)) return true;
        }
        return false;
    }

    /**
     * Only SecurityGroup children are checked; a null mains failure flag counts as no failure. The
     * result is a boxed Boolean but is always TRUE or FALSE, never null.
     */
    private static Boolean hasMainPowerFail(MetaGroup metaGroup, ContainerCache containerCache) {
        for (String childId : metaGroup.getGroups()) {
            Group group = containerCache.getGroup(childId);
            if (group == null) continue;
            if (group instanceof SecurityGroup) {
                SecurityGroup securityGroup = (SecurityGroup) group;
                if (securityGroup.isPowerMainsFailure() != null && securityGroup.isPowerMainsFailure()) {
                    return TRUE;
                }
            }
        }
        return FALSE;
    }

    /**
     * True if any child group has a switch channel that is on, or a dimmer channel at level 0.001
     * or more; null values are skipped.
     */
    private static Boolean hasSwitchOn(MetaGroup metaGroup, ContainerCache containerCache) {
        for (String groupId : metaGroup.getGroups()) {
            Group group = containerCache.getGroup(groupId);
            if (group == null) continue;

            Collection<IFeatureSwitchState> switchStates =
                GroupChannels.getFeatureChannels(containerCache, group, IFeatureSwitchState.class);
            for (IFeatureSwitchState state : switchStates) {
                if (state.isOn() != null && state.isOn()) {
                    return TRUE;
                }
            }

            Collection<IFeatureDimmerState> dimStates =
                GroupChannels.getFeatureChannels(containerCache, group, IFeatureDimmerState.class);
            for (IFeatureDimmerState state : dimStates) {
                // Levels below 0.001 count as off, so 0.0005 is ignored while 0.01 turns the
                // indicator on.
                if (state.getDimLevel() == null || state.getDimLevel() < 0.001) continue;
                return TRUE;
            }
        }
        return FALSE;
    }

    /**
     * The instanceof test also skips ids that found no group. Cooling is reported only when it is
     * active, allowed and not ignored; a null cooling flag skips the group.
     */
    private static Boolean hasCooling(MetaGroup metaGroup, ContainerCache containerCache) {
        for (String childId : metaGroup.getGroups()) {
            Group group = containerCache.getGroup(childId);
            if (!(group instanceof HeatingGroup)) continue;

            HeatingGroup heatingGroup = (HeatingGroup) group;
            if (heatingGroup.isCooling() != null &&
                heatingGroup.isCoolingAllowed() &&
                !heatingGroup.isCoolingIgnored() &&
                heatingGroup.isCooling()) {
                return TRUE;
            }
        }
        return FALSE;
    }

    /**
     * Keeps only channels that have an open-door notification and returns true if any of them
     * reports OPEN. These are the channels updateWindowState skips, so such a door shows here
     * rather than as an open window.
     */
    public static boolean hasDoorOpen(MetaGroup metaGroup, ContainerCache containerCache) {
        HashSet<ChannelIdentifier> channelIds = new HashSet<>(MetaGroupUtils.streamGroupChannels(metaGroup, containerCache));
        for (FunctionalChannel functionalChannel : channelIds.stream()
                .map(channelId -> FunctionalChannel.fromChannelIdentifier(channelId, containerCache))
                .filter(channel -> WindowLockStates.hasOpenDoorNotification(containerCache, channel))
                .collect(Collectors.toList())) {

            WindowPosition windowPosition = WindowLockStates.getWindowState(functionalChannel);
            if (WindowPosition.OPEN.equals(windowPosition))
                return true;
        }
        return false;
    }

    private static boolean hasLowBattery(MetaGroup metaGroup) {
        // A null low battery flag on the meta group counts as no low battery.
        return metaGroup.isLowBat() != null && metaGroup.isLowBat();
    }

    /**
     * Motion or presence on any channel of any child group raises the indicator; null readings
     * count as not detected.
     */
    private static boolean hasMotionDetected(MetaGroup metaGroup, ContainerCache containerCache) {
        for (String groupId : metaGroup.getGroups()) {
            Group group = containerCache.getGroup(groupId);
            if (group == null) continue;

            Collection<IFeatureMotionDetection> motionDetections =
                GroupChannels.getFeatureChannels(containerCache, group, IFeatureMotionDetection.class);
            for (IFeatureMotionDetection detection : motionDetections) {
                if (detection.isMotionDetected() != null && detection.isMotionDetected()) {
                    return true;
                }
            }

            Collection<IFeaturePresenceDetection> presenceDetections =
                GroupChannels.getFeatureChannels(containerCache, group, IFeaturePresenceDetection.class);
            for (IFeaturePresenceDetection detection : presenceDetections) {
                if (detection.isPresenceDetected() != null && detection.isPresenceDetected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports open shading for SwitchingGroup children, checking shutter channels first and
     * tilt-capable channels second, with 0.001 as the threshold above which a level counts as
     * open.
     */
    private static Boolean hasShutterOrSlatsOpen(MetaGroup metaGroup, ContainerCache containerCache) {
        for (String childId : metaGroup.getGroups()) {
            Group group = containerCache.getGroup(childId);
            if (group == null) continue;

            Collection<IFeatureShutterState> features =
                GroupChannels.getFeatureChannels(containerCache, group, IFeatureShutterState.class);
            for (IFeatureShutterState feature : features) {
                // Testing the group inside the loop makes every shutter channel of a non-switching
                // group skip.
                if (!(group instanceof SwitchingGroup)) continue;
                SwitchingGroup switchingGroup = (SwitchingGroup) group;

                // The group's primary shading level is consulted only after a shutter channel with
                // a non-null level at or below 0.001. Example: shutter level 0.0 with primary
                // shading 0.5 returns true; a null shutter level skips both checks.
                if (feature.getShutterLevel() == null) continue;
                if (feature.getShutterLevel() > 0.001) return TRUE;
                if (switchingGroup.getPrimaryShadingLevel() != null &&
                    switchingGroup.getPrimaryShadingLevel() > 0.001) {
                    return TRUE;
                }
            }

            Collection<IFeatureSecondaryShadingStateType> tiltFeatures =
                GroupChannels.getFeatureChannels(containerCache, group, IFeatureSecondaryShadingStateType.class);
            for (IFeatureSecondaryShadingStateType type : tiltFeatures) {
                // Only channels whose secondary shading type is TILT_USED make the group's slats
                // level count.
                if (type.getSecondaryShadingStateType() != ShadingStateType.TILT_USED) {
                    continue;
                }
                if (!(group instanceof SwitchingGroup)) continue;
                SwitchingGroup switchingGroup = (SwitchingGroup) group;

                // The slats level is read from the group, not the channel, so every tilt channel
                // of one group tests the same value.
                if (switchingGroup.getSlatsLevel() == null) continue;
                if (switchingGroup.getSlatsLevel() > 0.001) return TRUE;
            }
        }
        return FALSE;
    }

    /**
     * Only PRIMARY_ALARM raises the smoke indicator; any other alarm type is ignored.
     */
    private static boolean hasSmokeDetected(MetaGroup metaGroup, ContainerCache containerCache) {
        for (String childId : metaGroup.getGroups()) {
            Group group = containerCache.getGroup(childId);
            if (group == null) continue;

            Collection<IFeatureSmokeAlarm> features =
                GroupChannels.getFeatureChannels(containerCache, group, IFeatureSmokeAlarm.class);
            for (IFeatureSmokeAlarm feature : features) {
                if (feature.getSmokeDetectorAlarmType() != null &&
                    feature.getSmokeDetectorAlarmType() == AlarmType.PRIMARY_ALARM) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called once per connection type so radio and wired devices get separate indicators; a device
     * of the other type never affects the result.
     */
    private static boolean isUnreachable(
        MetaGroup metaGroup,
        ContainerCache containerCache,
        ConnectionType connectionType)
    {
        // Only an explicit FALSE on the meta group ends the check early; a null or TRUE flag falls
        // through to the per-device scan.
        if (Boolean.FALSE.equals(metaGroup.isUnreach())) return false;

        List<Device> devices = containerCache.getDevicesInGroup(metaGroup);
        for (Device device : devices) {
            if (device.getConnectionType() != connectionType) continue;
            for (FunctionalChannel channel : device.getFunctionalChannels().values()) {
                if (channel instanceof IFeatureUnreach) {
                    // Example: with the meta flag null and one radio device whose channel reports
                    // unreach TRUE, the radio call returns true and the wired call returns false.
                    if (Boolean.TRUE.equals(((IFeatureUnreach) channel).isUnreach()))
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Either a water level or a moisture reading raises the indicator; null readings count as not
     * detected.
     */
    private static boolean hasWaterDetected(MetaGroup metaGroup, ContainerCache containerCache) {
        for (String groupId : metaGroup.getGroups()) {
            Group group = containerCache.getGroup(groupId);
            if (group == null) continue;

            Collection<IFeatureWaterDetection> detections =
                GroupChannels.getFeatureChannels(containerCache, group, IFeatureWaterDetection.class);
            for (IFeatureWaterDetection detection : detections) {
                if (detection.isWaterlevelDetected() != null && detection.isWaterlevelDetected()) {
                    return true;
                }
                if (detection.isMoistureDetected() != null && detection.isMoistureDetected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Computes the strongest window state of the room and whether a glass breakage alarm is
     * active, writing both into the static fields read by createIndicators.
     */
    private static void updateWindowState(MetaGroup metaGroup, ContainerCache containerCache) {
        // Reset first so that a room with no contact channels reports CLOSED and no alarm instead
        // of keeping the previous room's values.
        windowAlarm = false;
        windowState = WindowPosition.CLOSED;

        List<FunctionalChannel> functionalChannels = new ArrayList<>();
        for (String groupId : metaGroup.getGroups()) {
            Group group = containerCache.getGroup(groupId);
            if (group == null) continue;

            Set<ChannelIdentifier> channelIds = group.getChannels();
            for (ChannelIdentifier channelId : channelIds) {
                Device device = containerCache.getDevice(channelId.getDeviceId());
                // Channel ids whose device is not in the cache are dropped; channels listed by
                // several groups are not deduplicated, which cannot change the result because the
                // state only ever rises.
                if (device == null) continue;
                functionalChannels.add(device.getFunctionalChannels().get(channelId.getChannelIndex()));
            }
        }

        for (FunctionalChannel channel : functionalChannels) {
            // Channels with an open-door notification are left to hasDoorOpen so they do not also
            // count as an open window.
            if (WindowLockStates.hasOpenDoorNotification(containerCache, channel))
                continue;

            WindowPosition windowPosition = WindowLockStates.getWindowState(channel);
            boolean isGlassBreakageSensor = WindowLockStates.isPassiveGlassBreakageDetector(channel);

            // An "open" glass breakage detector signals an alarm, not an open window
            if (WindowPosition.OPEN.equals(windowPosition)) {
                if (isGlassBreakageSensor) {
                    windowAlarm = true;
                } else {
                    windowState = WindowPosition.OPEN;
                }
            } else if (WindowPosition.TILTED.equals(windowPosition)
                && !WindowPosition.OPEN.equals(windowState)) {
                windowState = WindowPosition.TILTED;
            }
        }
    }
}
