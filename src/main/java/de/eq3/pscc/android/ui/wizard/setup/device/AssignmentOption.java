/*
 * Decides which follow-up configuration steps the device setup wizard offers for a whole device or
 * for one of its channels, using the cached home, its groups and the state feature interfaces each
 * channel implements. getAssignmentOptions gathers the functional groups of the light-and-shadow
 * and access-control homes and walks their member channels that belong to the device, adding group
 * and profile options. It then adds weathervane, shading and access-control options based on the
 * whole device. getChannelAssignmentOptions does the same for a single channel, but only within
 * light-and-shadow groups. Both return lists in insertion order, and the device-level list may
 * contain repeats.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureAccelerationSensorState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageCounter;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotionDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePresenceDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IImpulseOutputChannel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.homes.AbstractFunctionalHome;
import de.eq3.pscc.android.data.model.homes.AccessControlHome;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.HomeChannels;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum AssignmentOption {

    /**
     * Der Anwender möchte das Gerät einem anderen Gerät zuordnen.
     */
    ANOTHER_DEVICE,

    /**
     * Der Anwender hat sich für eine Funktionsgruppe entschieden.
     */
    GROUP_ASSIGNMENT,

    /**
     * Der Anwender hat sich für ein Profil entschieden.
     */
    PROFILE_ASSIGNMENT,
    /**
     * Der Anwender möchte die Geographische Ausrichtung vornehmen.
     */
    GEOGRAPHICAL_ORIENTATION,

    /**
     * Der Anwender startet den Kalibrierungslauf für einen Ziel-Kanal.
     */
    SHADING_CALIBRATION_RUN,

    /**
     * Der Anwender passt die Endlagen für einen Ziel-Kanal an.
     */
    SHADING_LIMIT_ADJUSTMENT,

    /**
     * Die Freigabe der Nutzer für Zutritt erfolgt auf dem Gerät.
     */
    ACCESS_CONTROL_DEVICE;

    /**
     * True when at least one of the channel's group ids is a functional group of the
     * light-and-shadow home in the cache; false when that home is missing or there is no overlap.
     */
    private static Boolean isInLightShadowGroup(final ContainerCache cache, final FunctionalChannel functionalChannel) {
        final AbstractFunctionalHome lhHome = HomeChannels.getFunctionalHome(cache.getHome(), FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class);
        if (lhHome == null) {
            return false;
        }
        for (String lhGroupId : lhHome.getFunctionalGroups()) {
            if (functionalChannel.getGroups().contains(lhGroupId)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Tests the same overlap as isInLightShadowGroup: the channel must share a group id with the
     * light-and-shadow home's functional groups, and a missing home yields false.
     */
    private static Boolean isLightShadowChannel(final ContainerCache cache, final FunctionalChannel functionalChannel) {
        final AbstractFunctionalHome lhHome = HomeChannels.getFunctionalHome(cache.getHome(), FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class);
        if (lhHome == null) {
            return false;
        }
        for (String lhGroupId : lhHome.getFunctionalGroups()) {
            if (functionalChannel.getGroups().contains(lhGroupId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty list when the device has no remote channels; otherwise group and profile
     * options depend on the device having channels in an assignable group, while the later options
     * depend only on the device itself.
     */
    public static List<AssignmentOption> getAssignmentOptions(final Device device,
                                                              final ContainerCache containerCache) {
        List<AssignmentOption> result = new ArrayList<>();

        // no functional channels
        if (DeviceUtil.hasNoRemoteChannels(device)) {
            return result;
        }

        AbstractFunctionalHome functionalHome;
        // A set, so a group id listed by both homes is visited only once.
        final Set<String> assignableGroups = new HashSet<>();
        if ((functionalHome = HomeChannels.getFunctionalHome(containerCache.getHome(), FunctionCategory.LIGHT_AND_SHADOW,
                SwitchingHome.class)) != null) {
            assignableGroups.addAll(functionalHome.getFunctionalGroups());
        }
        if ((functionalHome = HomeChannels.getFunctionalHome(containerCache.getHome(), FunctionCategory.ACCESS_CONTROL,
                AccessControlHome.class)) != null) {
            assignableGroups.addAll(functionalHome.getFunctionalGroups());
        }

        for (String assignableGroupId : assignableGroups) {
            Group assignableGroup = containerCache.getGroup(assignableGroupId);
            if (assignableGroup == null) {
                // anti-crash guard
                continue;
            }

            for (ChannelIdentifier channelIdentifier : assignableGroup.getChannels()) {
                // only channels of this device that are part of the current group
                if (!channelIdentifier.getDeviceId().equals(device.getId())) {
                    continue;
                }

                // Looks the channel up by the identifier's index; an index the device doesn't know
                // gives null and is skipped.
                FunctionalChannel currentGroupChannel = device.getFunctionalChannels()
                        .get(channelIdentifier.getChannelIndex());
                if (currentGroupChannel == null) {
                    // anti-crash guard
                    continue;
                }

                // GROUP_ASSIGNMENT is added once for every qualifying channel of this device found
                // in an assignable group, so two such channels, or one channel in two groups,
                // yield two entries; the key-matic remote control type never gets it.
                if ((currentGroupChannel instanceof IImpulseOutputChannel
                        || currentGroupChannel instanceof IFeatureSwitchState
                        || currentGroupChannel instanceof IFeatureShutterState
                        || currentGroupChannel instanceof IFeaturePrimaryShadingState
                        || currentGroupChannel instanceof IFeatureMotionDetection
                        || currentGroupChannel instanceof IFeaturePresenceDetection
                        || currentGroupChannel instanceof IFeatureAccelerationSensorState
                        || currentGroupChannel instanceof IFeaturePassageCounter
                        || currentGroupChannel instanceof IFeatureIllumination
                        || currentGroupChannel.getFunctionalChannelType() == ChannelType.BLIND_GROUP_REMOTE_CONTROL_CHANNEL
                        || currentGroupChannel.getFunctionalChannelType() == ChannelType.SINGLE_KEY_CHANNEL
                        || currentGroupChannel.getFunctionalChannelType() == ChannelType.MULTI_MODE_INPUT_CHANNEL)
                        && !DeviceType.KEY_REMOTE_CONTROL_KEY_MATIC.equals(device.getType())) {
                    result.add(GROUP_ASSIGNMENT);
                }

                // Unlike the group check, this tests the whole device rather than the current
                // channel: any switch, dimmer, shutter or primary shading channel qualifies,
                // except on garage door drives and WIRED_PUSH_BUTTON_6. It still runs once per
                // matching group channel, so PROFILE_ASSIGNMENT repeats the same way.
                if ((device.getFunctionalChannelByStateFeature(IFeatureSwitchState.class).size() > 0
                        || device.getFunctionalChannelByStateFeature(IFeatureDimmerState.class).size() > 0
                        || device.getFunctionalChannelByStateFeature(IFeatureShutterState.class).size() > 0
                        || device.getFunctionalChannelByStateFeature(IFeaturePrimaryShadingState.class).size() > 0)
                        && !DeviceUtil.isGarageDoorDrive(device.getType()) && !DeviceType.WIRED_PUSH_BUTTON_6.equals(device.getType())) {
                    result.add(PROFILE_ASSIGNMENT);
                }
            }
        }

        // From here on the options depend only on the device's own channels and type, not on group
        // membership; for example a shutter device in no group still gets SHADING_CALIBRATION_RUN.
        if (device != null) {

            // check if the weathervane must be aligned
            for (final FunctionalChannel channel : device.getFunctionalChannelByStateFeature(IFeatureWindDirection.class)) {
                // One GEOGRAPHICAL_ORIENTATION entry per wind direction channel that reports its
                // weathervane needs alignment; the cast relies on the lookup returning only
                // channels with that feature.
                if (((IFeatureWindDirection)channel).isWeathervaneAlignmentNeeded()) {
                    result.add(GEOGRAPHICAL_ORIENTATION);
                }
            }

            // check if the device must calibrate its shadows.
            if (device.getFunctionalChannelByStateFeature(IFeatureShutterState.class).size() > 0) {
                result.add(SHADING_CALIBRATION_RUN);
            }

            // check if the device must calibrate its limits.
            if (device.getFunctionalChannelByStateFeature(IFeaturePrimaryShadingState.class).size() > 0) {
                result.add(SHADING_LIMIT_ADJUSTMENT);
            }

            // check if the device must access control user assignment
            if (DeviceUtil.isKeyPadOrDoorLock(device.getType())) {
                // Keypads and door locks get ACCESS_CONTROL_DEVICE whether or not they belong to
                // an access-control group.
                result.add(ACCESS_CONTROL_DEVICE);
            }
        }
        return result;
    }


    /**
     * Group and profile options require the channel to share a group with the light-and-shadow
     * home and exclude both optical signal channel types, while calibration options depend only on
     * the channel's own interfaces; each option appears at most once. Example: a non-optical
     * channel implementing IFeatureShutterState but not IFeaturePrimaryShadingState, in such a
     * group on a device that is not the key-matic remote, yields GROUP_ASSIGNMENT,
     * PROFILE_ASSIGNMENT, SHADING_CALIBRATION_RUN in that order.
     */
    public static List<AssignmentOption> getChannelAssignmentOptions(final ContainerCache containerCache, final FunctionalChannel channel, final Device device) {
        List<AssignmentOption> result = new ArrayList<>();

        // add group and profile
        if (isLightShadowChannel(containerCache, channel) && isInLightShadowGroup(containerCache, channel)) {
            // Same channel kinds as the device-level group check, with the optical signal channel
            // types ruled out.
            if ((channel instanceof IImpulseOutputChannel
                    || channel instanceof IFeatureSwitchState
                    || channel instanceof IFeatureShutterState
                    || channel instanceof IFeaturePrimaryShadingState
                    || channel instanceof IFeatureMotionDetection
                    || channel instanceof IFeaturePresenceDetection
                    || channel instanceof IFeatureAccelerationSensorState
                    || channel instanceof IFeaturePassageCounter
                    || channel instanceof IFeatureIllumination
                    || channel.getFunctionalChannelType() == ChannelType.BLIND_GROUP_REMOTE_CONTROL_CHANNEL
                    || channel.getFunctionalChannelType() == ChannelType.SINGLE_KEY_CHANNEL
                    || channel.getFunctionalChannelType() == ChannelType.MULTI_MODE_INPUT_CHANNEL)
                    && channel.getFunctionalChannelType() != ChannelType.OPTICAL_SIGNAL_CHANNEL
                    && channel.getFunctionalChannelType() != ChannelType.OPTICAL_SIGNAL_GROUP_CHANNEL
                    && !DeviceType.KEY_REMOTE_CONTROL_KEY_MATIC.equals(device.getType())) {
                result.add(GROUP_ASSIGNMENT);
            }

            // Profile needs a switch, shutter or primary shading channel; unlike the device-level
            // check, IFeatureDimmerState is not among the tested interfaces and garage door drives
            // are not excluded here.
            if ((channel instanceof IFeatureSwitchState
                    || channel instanceof IFeatureShutterState
                    || channel instanceof IFeaturePrimaryShadingState)
                    && channel.getFunctionalChannelType() != ChannelType.OPTICAL_SIGNAL_GROUP_CHANNEL
                    && channel.getFunctionalChannelType() != ChannelType.OPTICAL_SIGNAL_CHANNEL) {
                result.add(PROFILE_ASSIGNMENT);
            }
        }

        // check if the device must calibrate its shadows.
        if (channel instanceof IFeatureShutterState) {
            result.add(SHADING_CALIBRATION_RUN);
        }

        // check if the device must calibrate its limits.
        if (channel instanceof IFeaturePrimaryShadingState) {
            result.add(SHADING_LIMIT_ADJUSTMENT);
        }


        return result;
    }
}
