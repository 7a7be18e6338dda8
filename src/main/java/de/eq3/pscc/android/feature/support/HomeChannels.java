package de.eq3.pscc.android.feature.support;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode.InputMode;
import de.eq3.cbcs.platform.api.dto.model.features.IFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.MultiModeInputChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HotWaterGroup;
import de.eq3.pscc.android.data.model.homes.AbstractFunctionalHome;
import de.eq3.pscc.android.data.model.homes.AccessControlHome;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.CacheProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Most methods of this class provide FunctionalHomes or Booleans indicating if a
 * expected criteria for those FunctionalHomes has been met.<br>
 */
abstract public class HomeChannels {

    public static final ChannelType[] switchableChannelTypes = {ChannelType.DIMMER_CHANNEL, ChannelType.SWITCH_CHANNEL, ChannelType.SWITCH_MEASURING_CHANNEL,
            ChannelType.MULTI_MODE_INPUT_DIMMER_CHANNEL, ChannelType.MULTI_MODE_INPUT_SWITCH_CHANNEL};

    /**
     * @param service      the CacheProvider delivering the ContainerCache of the current Home.
     * @param functionType the FunctionCategory, the given FunctionHome will belong to.
     * @return All channels implementing the given features within the given functionCategory
     */
    @SuppressWarnings("unchecked")
    public static <F extends IFeature> List<F> getFeatureChannelsInHome(final CacheProvider service, final FunctionCategory functionType,
                                                                        final Class<F>... expectedFeatures) {

        final List<F> rtnValue = new ArrayList<>();
        // When there is no functional home for functionType, the list stays empty. A channel
        // matching several expected features, or present in several groups, appears more than
        // once.
        final AbstractFunctionalHome home = (AbstractFunctionalHome) service.getCache().getHome().getFunctionalHomes().get(functionType);

        if (home != null) {
            for (String groupId : home.getFunctionalGroups()) {
                final Group group = service.getCache().getGroup(groupId);
                if (group == null) {
                    continue;
                }
                rtnValue.addAll(GroupChannels.getFeatureChannelsAny(service, group, expectedFeatures));
            }
        }
        return rtnValue;
    }

    /**
     * Provides the FunctionalHome corresponding to the given FunctionType and cast it to the given Type.<br>
     * Providing null in case of unexpected cast problems.
     *
     * @param home         the Home
     * @param functionType the FunctionType
     * @param type         a Type
     * @return the FunctionalHome of the wanted type. Expected to be of given type.
     */
    public static <T extends AbstractFunctionalHome> T getFunctionalHome(final Home home, final FunctionCategory functionType, final Class<T> type) {
        T rtnValue = null;
        try {
            // Class.cast(null) returns null, so a missing category gives null without an
            // exception. A null home or map is absorbed by the NullPointerException catch, and a
            // functional home of another class by the ClassCastException catch.
            rtnValue = type.cast(home.getFunctionalHomes().get(functionType));
        } catch (ClassCastException | NullPointerException e) {
            // ignore and return the null
        }
        return rtnValue;
    }

    /**
     * @param service the CacheService  providing the current ContainerCache
     * @param home    the current HeatingHome
     * @return the HotWaterGroup of this home or null
     */
    public static HotWaterGroup getHotWaterGroup(final @NotNull CacheProvider service, final @NotNull HeatingHome home) {

        // @NotNull is not enforced at runtime, so home is checked explicitly. service is first
        // dereferenced only after this check.
        if (home == null) {
            return null;
        }

        final ContainerCache cache = service.getCache();
        final Map<GroupType, String> groups = home.getFloorHeatingSpecificGroups();

        if (groups == null) {
            return null;
        }

        final String hotWaterId = groups.get(GroupType.HOT_WATER);
        if (hotWaterId == null) {
            return null;
        }

        final Group hotWaterGroup = cache.getGroup(hotWaterId);
        // instanceof also rejects a null from the cache, so an id that no longer resolves returns
        // null.
        if (hotWaterGroup instanceof HotWaterGroup) {
            return (HotWaterGroup) hotWaterGroup;
        }
        return null;
    }

    /**
     * Get the rule groups of the current Home.
     * Filter the resulting group collection by the given groupType.
     *
     * @param cache     the ContainerCache of the current Home.
     * @param groupType the searched type
     * @param <T>       a group meeting the given type.
     * @return a list of groups meeting the search filter.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Group> List<T> getRuleGroupsOfType(final ContainerCache cache, final GroupType groupType) {

        final List<T> rtnValue = new ArrayList<>();

        for (final String groupId : cache.getHome().getRuleGroups()) {

            final Group group = cache.getGroup(groupId);
            if (group != null) {
                if (group.getType().equals(groupType)) {
                    // This is unchecked. The caller's T must fit the groups of groupType, or a
                    // ClassCastException surfaces where the caller reads an element.
                    rtnValue.add((T) group);
                }
            }
        }

        return rtnValue;
    }

    /**
     * @param service        the CacheProvider delivering the Cache.
     * @param functionType   the FunctionCategory, the given FunctionHome will belong to.
     * @param expectedFeatur the channel types searched for in this home.
     * @return True if a group within the given FunctionCategory has a channel of the given types
     */
    public static boolean hasChannelTypeInHome(final CacheProvider service, final FunctionCategory functionType,
                                               final ChannelType... expectedFeatur) {

        final AbstractFunctionalHome home = (AbstractFunctionalHome) service.getCache().getHome().getFunctionalHomes().get(functionType);

        if (home != null) {
            for (String groupId : home.getFunctionalGroups()) {
                final Group group = service.getCache().getGroup(groupId);
                if (group == null) {
                    continue;
                }
                if (GroupChannels.hasChannelOfTypes(service, group, expectedFeatur)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param service the CacheService
     * @param devices the device types
     * @return True if any functional home has at least one device of the given types.
     */
    public static boolean hasDeviceTypeInAnyHome(final CacheProvider service, final Collection<DeviceType> devices) {
        // A null service or an empty devices collection returns false.
        if ((service != null) && (!devices.isEmpty())) {

            // Walks every FunctionCategory and stops at the first hit. Categories without a
            // functional home are skipped inside hasDeviceTypeInHome.
            for (final FunctionCategory category : FunctionCategory.values()) {
                if (hasDeviceTypeInHome(service, category, devices)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param service the CacheService
     * @return If the current home has a door channel
     */
    public static boolean hasDoorChannel(final CacheProvider service) {
        return hasChannelTypeInHome(service, FunctionCategory.ACCESS_CONTROL, ChannelType.DOOR_CHANNEL);
    }

    public static boolean hasKeyOperatedChannel(final CacheProvider cache, final AccessControlHome home) {

        // A null cache or home returns false.
        if ((cache != null) && (home != null)) {

            for (String gid : home.getFunctionalGroups()) {
                final Group group = cache.getCache().getGroup(gid);
                if (group == null) {
                    continue;
                }
                // A KeyOperation is a trigger from a single key channel or a multimodeinput - set to anything by the
                // exception of binary input
                // This KeyOperation is NOT a keyMaticRemoteControl, so filter also it out
                for (final FunctionalChannel fc : GroupChannels.getChannelsByType(group, cache, new HashSet<ChannelType>() {
                    {
                        add(ChannelType.SINGLE_KEY_CHANNEL);
                        add(ChannelType.MULTI_MODE_INPUT_CHANNEL);
                    }
                })) {
                    // getChannelsByType returns a Set, so each channel is examined once even if
                    // the group lists it twice.
                    final Device d = cache.getCache().getDevice(fc.getDeviceId());
                    if (d == null) {
                        continue;
                    }
                    if ((fc.getFunctionalChannelType() == ChannelType.SINGLE_KEY_CHANNEL)
                            && (d.getType() != DeviceType.KEY_REMOTE_CONTROL_KEY_MATIC)) {
                        return true;
                    }
                    if (fc.getFunctionalChannelType() == ChannelType.MULTI_MODE_INPUT_CHANNEL) {
                        // The cast relies on every MULTI_MODE_INPUT_CHANNEL channel being a
                        // MultiModeInputChannel instance.
                        if (((MultiModeInputChannel) fc).getMultiModeInputMode() != InputMode.BINARY_BEHAVIOR) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * @param service the CacheService
     * @return If the current home has a switchable channel
     */
    public static boolean hasSwitchableChannel(final CacheProvider service) {
        return hasChannelTypeInHome(service, FunctionCategory.LIGHT_AND_SHADOW, switchableChannelTypes);
    }

    /**
     * @param service the CacheService
     * @return If the current home has a detection channel
     */
    public static boolean hasDetectionChannel(final CacheProvider service) {
        // SINGLE_KEY_CHANNEL is among the detection types, so a single key channel alone makes
        // this true.
        return hasChannelTypeInHome(service, FunctionCategory.LIGHT_AND_SHADOW, ChannelType.ACCELERATION_SENSOR_CHANNEL, ChannelType.MOTION_DETECTION_CHANNEL,
                ChannelType.PRESENCE_DETECTION_CHANNEL, ChannelType.PASSAGE_DETECTOR_CHANNEL, ChannelType.SINGLE_KEY_CHANNEL);
    }

    /**
     * @param service the CacheService
     * @return If the current home has a shutter channel
     */
    public static boolean hasShutterChannel(final CacheProvider service) {
        return hasChannelTypeInHome(service, FunctionCategory.LIGHT_AND_SHADOW, ChannelType.SHUTTER_CHANNEL, ChannelType.BLIND_CHANNEL,
                ChannelType.SHADING_CHANNEL, ChannelType.MULTI_MODE_INPUT_BLIND_CHANNEL);
    }

    /**
     * @param service the CacheService
     * @return If the current home has a light sensor channel
     */
    public static boolean hasLightSensorChannel(final CacheProvider service) {
        // SINGLE_KEY_CHANNEL is included here as well, so a single key channel alone also makes
        // this true.
        return hasChannelTypeInHome(service, FunctionCategory.LIGHT_AND_SHADOW, ChannelType.LIGHT_SENSOR_CHANNEL, ChannelType.SINGLE_KEY_CHANNEL);
    }

    /**
     * @param service      the CacheService
     * @param functionType a FunctionCategory
     * @param expectedType the DeviceTypes expected in the given Function
     * @return True if the given Function contains a device ({@link Device}) of the given types.
     */
    public static boolean hasDeviceTypeInHome(final CacheProvider service, final FunctionCategory functionType,
                                              final Collection<DeviceType> expectedType) {

        final AbstractFunctionalHome home = (AbstractFunctionalHome) service.getCache().getHome().getFunctionalHomes().get(functionType);

        if (home != null) {
            for (String gid : home.getFunctionalGroups()) {
                final Group group = service.getCache().getGroup(gid);
                if (group == null) {
                    continue;
                }

                for (final ChannelIdentifier channelId : group.getChannels()) {
                    final Device device = service.getCache().getDevice(channelId.getDeviceId());
                    if (device == null) {
                        continue;
                    }
                    // Stops at the first device of an expected type across all groups. Groups and
                    // devices missing from the cache are skipped.
                    if (expectedType.contains(device.getType())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The FunctionalHome provides only the groupIds, not the Group itself.
     * So it is necessary to check if the returned hotWaterGroup truly has hotWaterChannels
     *
     * @param cache the CacheService
     * @param home  the current HeatingHome
     * @return If the given FloorHeatingHome has a channel of the HotWater Group.
     */
    public static boolean hasHotWaterChannels(final CacheProvider cache, final HeatingHome home) {

        final Group group = getHotWaterGroup(cache, home);

        // True only when the hot water group resolves from the cache and holds at least one
        // channel identifier. Those identifiers are not resolved to devices.
        return (group != null) && (group.getChannels().size() > 0);
    }

    /**
     * @param cache  the CacheService
     * @param groups A set of group IDs
     * @return If any of the devices in the given Groups has a window channel in Open or Tilted state.
     */
    public static boolean hasOpenWindow(final CacheProvider cache, final Set<String> groups) {

        final ContainerCache cacheService = cache.getCache();

        // Group ids missing from the cache are skipped.
        for (final String groupId : groups) {
            final Group winGroup = cacheService.getGroup(groupId);
            if (winGroup != null) {
                // Every window-state channel of every device in the group is checked. The first
                // open or tilted one ends the search.
                final List<Device> devices = cacheService.getDevicesInGroup(winGroup);
                for (final Device device : devices) {
                    final List<FunctionalChannel> windows = device.getFunctionalChannelByStateFeature(IFeatureWindowState.class);
                    for (final FunctionalChannel window : windows) {
                        final WindowPosition ws = WindowLockStates.getWindowState(window);
                        // Only OPEN and TILTED count. Calling equals on the constants tolerates a
                        // null ws, which counts as not open.
                        if (WindowPosition.OPEN.equals(ws) || WindowPosition.TILTED.equals(ws)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
