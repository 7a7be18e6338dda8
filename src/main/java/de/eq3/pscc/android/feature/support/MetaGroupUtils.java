/*
 * Resolves a meta group's group ids against a ContainerCache, either to gather the channel
 * identifiers of those groups or to find the first group of a given type. It also decides whether
 * a meta group has an error by scanning the functional channels of each device that its channels
 * point to. Only if no device shows an error do the meta group's own config-pending and duty-cycle
 * flags decide. Group ids that the cache cannot resolve, and device ids whose lookup returns null,
 * are skipped silently rather than treated as errors. The class holds only static methods and
 * keeps no state between calls.
 */
package de.eq3.pscc.android.feature.support;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDegradedChamberError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceCoProError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceCoProRestart;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceCoProUpdate;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceOverheated;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceOverloaded;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceParticulateMatterSensorCommunicationError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceParticulateMatterSensorError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceTemperatureHumiditySensorCommunicationError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceTemperatureHumiditySensorError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceTemperatureOutOfRange;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceUndervoltage;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfilePeriodLimit;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureValveState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureDeviceErrorLockJammed;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRechargeableBatteryHealth;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindDirection;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class MetaGroupUtils {

    /**
     * Concatenates the channel lists of the resolved groups, in the meta group's id order, into a
     * new mutable LinkedList, keeping duplicates. For example, groups A=[c1,c2], B unresolved and
     * C=[c2] give [c1,c2,c2].
     */
    public static List<ChannelIdentifier> collectGroupChannels(MetaGroup metaGroup, ContainerCache cache) {
        List<Group> groups = MetaGroupUtils.loadGroups(metaGroup, cache);

        List<ChannelIdentifier> channels = new LinkedList<>();
        for (Group group : groups) {
            channels.addAll(group.getChannels());
        }
        return channels;
    }

    /**
     * Yields the same sequence as collectGroupChannels, but flatMap(Stream::of) streams each
     * group's channel collection and the result is unmodifiable, so callers that need to add
     * entries must copy it first.
     */
    public static Collection<ChannelIdentifier> streamGroupChannels(MetaGroup metaGroup, ContainerCache cache) {
        return Stream.of(metaGroup.getGroups())
                .map(cache::getGroup)
                .withoutNulls()
                .map(Group::getChannels)
                .flatMap(Stream::of)
                .collect(Collectors.toUnmodifiableList());
    }

    /**
     * Looks each id up with cache.getGroup and drops null results, so the list keeps id order and
     * is empty when no id resolves.
     */
    private static List<Group> loadGroups(MetaGroup metaGroup, ContainerCache cache) {
        List<Group> groupsOfThisMetaGroup = new LinkedList<>();
        for (String groupid : metaGroup.getGroups()) {
            Group g = cache.getGroup(groupid);
            if (g == null) {
                continue;
            }
            groupsOfThisMetaGroup.add(g);
        }
        return groupsOfThisMetaGroup;
    }

    /**
     * Scans the groups in id order and returns the first resolved group whose type equals
     * groupType, or null if none matches. The caller picks G, and the cast is not checked here, so
     * G must be the class that groups of this type really have.
     */
    public static <G extends Group> G findGroupOfType(ContainerCache cache, MetaGroup metaGroup, GroupType groupType) {
        for (String groupId : metaGroup.getGroups()) {
            Group group = cache.getGroup(groupId);
            if (group != null && group.getType().equals(groupType)) {
                return (G) group;
            }
        }

        return null;
    }

    /**
     * Delegates to findGroupOfType using the cache returned by getCache().
     */
    public static <G extends Group> G findGroupOfTypeInSession(CacheProvider sessionCacheProvider, MetaGroup metaGroup, GroupType groupType) {
        return findGroupOfType(sessionCacheProvider.getCache(), metaGroup, groupType);
    }

    /**
     * Returns false for a null meta group; otherwise cache must be non-null whenever the meta
     * group has channels. For each channel identifier only the device id is used, and every
     * functional channel of that device is tested, not just the referenced one. The first flag
     * found set returns true at once. A device that is referenced by several channel ids is
     * scanned once per id.
     */
    public static boolean hasActiveError(MetaGroup metaGroup, ContainerCache cache) {

        // Stays false through the device scan and only takes a value at the group-level step.
        boolean errorInGroup = false;

        if (metaGroup == null) {
            return false;
        }

        for (ChannelIdentifier channelId : metaGroup.getChannels()) {
            // A device missing from the cache contributes nothing; it is not counted as an error.
            Device d = cache.getDevice(channelId.getDeviceId());

            if (d != null) {
                // Each check is a separate if rather than an else-if because one channel may
                // implement several feature interfaces. The order of the checks only affects which
                // one returns first, not the result.
                for (FunctionalChannel fc : d.getFunctionalChannels().values()) {

                    if (fc instanceof IFeatureWindDirection) {
                        IFeatureWindDirection featureWind = (IFeatureWindDirection) fc;
                        // The flag is a Boolean that may be null, and null means no error;
                        // checking for null before unboxing avoids a NullPointerException. The
                        // Boolean.TRUE.equals form used further down has the same effect.
                        if (featureWind.isWeathervaneAlignmentNeeded() != null && featureWind.isWeathervaneAlignmentNeeded()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureRechargeableBatteryHealth) {
                        IFeatureRechargeableBatteryHealth featureBat = (IFeatureRechargeableBatteryHealth) fc;
                        if (featureBat.isBadBatteryHealth() != null && featureBat.isBadBatteryHealth()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureDeviceOverheated) {
                        IFeatureDeviceOverheated channel = (IFeatureDeviceOverheated) fc;
                        if (channel.isDeviceOverheated() != null && channel.isDeviceOverheated()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureDeviceOverloaded) {
                        IFeatureDeviceOverloaded channel = (IFeatureDeviceOverloaded) fc;
                        if (channel.isDeviceOverloaded() != null && channel.isDeviceOverloaded()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureDeviceUndervoltage) {
                        IFeatureDeviceUndervoltage channel = (IFeatureDeviceUndervoltage) fc;
                        if (channel.isDeviceUndervoltage() != null && channel.isDeviceUndervoltage()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureDeviceTemperatureOutOfRange) {
                        IFeatureDeviceTemperatureOutOfRange channel = (IFeatureDeviceTemperatureOutOfRange) fc;
                        if (channel.isTemperatureOutOfRange() != null && channel.isTemperatureOutOfRange()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureDeviceCoProUpdate) {
                        IFeatureDeviceCoProUpdate channel = (IFeatureDeviceCoProUpdate) fc;
                        if (channel.isCoProUpdateFailure() != null && channel.isCoProUpdateFailure()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureDeviceCoProError) {
                        IFeatureDeviceCoProError channel = (IFeatureDeviceCoProError) fc;
                        if (channel.isCoProFaulty() != null && channel.isCoProFaulty()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureDeviceCoProRestart) {
                        IFeatureDeviceCoProRestart channel = (IFeatureDeviceCoProRestart) fc;
                        if (channel.isCoProRestartNeeded() != null && channel.isCoProRestartNeeded()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureProfilePeriodLimit) {
                        IFeatureProfilePeriodLimit channel = (IFeatureProfilePeriodLimit) fc;

                        if (Boolean.TRUE.equals(channel.isProfilePeriodLimitReached())) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureValveState) {
                        IFeatureValveState valveChannel = (IFeatureValveState) fc;
                        // Valve state counts only for channels assigned to at least one group, so
                        // a TOO_TIGHT valve on an ungrouped channel is not an error here. Among
                        // the valve states, only TOO_TIGHT, ADJUSTMENT_TOO_SMALL,
                        // ADJUSTMENT_TOO_BIG and STATE_NOT_AVAILABLE trigger true; any other
                        // state, or null, falls through.
                        if (!fc.getGroups().isEmpty()) {

                            // Ventilverstellung zu scharf -> Fehler
                            if (IFeatureValveState.ValveState.TOO_TIGHT.equals(valveChannel.getValveState()) ||
                                    IFeatureValveState.ValveState.ADJUSTMENT_TOO_SMALL.equals(valveChannel.getValveState()) ||
                                    IFeatureValveState.ValveState.ADJUSTMENT_TOO_BIG.equals(valveChannel.getValveState()) ||
                                    IFeatureValveState.ValveState.STATE_NOT_AVAILABLE.equals(valveChannel.getValveState())) {

                                return true;
                            }
                        }
                    }

                    if (fc instanceof IFeatureDeviceTemperatureHumiditySensorError) {
                        IFeatureDeviceTemperatureHumiditySensorError channel = (IFeatureDeviceTemperatureHumiditySensorError) fc;
                        if (channel.isTemperatureHumiditySensorError() != null && channel.isTemperatureHumiditySensorError()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureDeviceTemperatureHumiditySensorCommunicationError) {
                        IFeatureDeviceTemperatureHumiditySensorCommunicationError channel = (IFeatureDeviceTemperatureHumiditySensorCommunicationError) fc;
                        if (channel.isTemperatureHumiditySensorCommunicationError() != null && channel.isTemperatureHumiditySensorCommunicationError()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureDeviceParticulateMatterSensorError) {
                        IFeatureDeviceParticulateMatterSensorError channel = (IFeatureDeviceParticulateMatterSensorError) fc;
                        if (channel.isParticulateMatterSensorError() != null && channel.isParticulateMatterSensorError()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureDeviceParticulateMatterSensorCommunicationError) {
                        IFeatureDeviceParticulateMatterSensorCommunicationError channel = (IFeatureDeviceParticulateMatterSensorCommunicationError) fc;
                        if (channel.isParticulateMatterSensorCommunicationError() != null && channel.isParticulateMatterSensorCommunicationError()) {
                            return true;
                        }
                    }

                    if (fc instanceof IFeatureDegradedChamberError) {
                        IFeatureDegradedChamberError channel = (IFeatureDegradedChamberError) fc;
                        if (channel != null && Boolean.TRUE.equals(channel.isChamberDegraded())) {
                            return true;
                        }
                    }

                    // A lock-jammed flag of TRUE returns true; null or FALSE falls through to the
                    // end of the loop.
                    if (fc instanceof IOptionalFeatureDeviceErrorLockJammed) {
                        IOptionalFeatureDeviceErrorLockJammed channel = (IOptionalFeatureDeviceErrorLockJammed) fc;
                        if (channel != null && Boolean.TRUE.equals(channel.isLockJammed())) {
                            return true;
                        }
                    }
                }
            }
        }

        // Group Level Checks
        errorInGroup = errorInGroup
                || Boolean.TRUE.equals(metaGroup.isConfigPending())
                || Boolean.TRUE.equals(metaGroup.isDutyCycle());

        // Reached only when no device channel reported an error. For example, with no device
        // errors, isConfigPending null and isDutyCycle TRUE, the method returns true.
        return errorInGroup;
    }

    /**
     * Returns true if sabotage or incorrect positioning is TRUE, and null flags count as false.
     * Unlike hasActiveError, this method has no null guard, so metaGroup must be non-null.
     */
    public static boolean hasPositioningFault(MetaGroup metaGroup) {
        return Boolean.TRUE.equals(metaGroup.isSabotage()) || Boolean.TRUE.equals(metaGroup.isIncorrectPositioned());
    }
}
