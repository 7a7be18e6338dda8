/*
 * Collects, from the cached home model, the switching and dimming channels that the security
 * settings screens work with. addSwitchingChannels walks the groups of the light-and-shadow
 * functional home, buckets switchable channels under their meta group, and then appends each
 * sorted meta group followed by its sorted channels to one flat list. getSecurityChannels looks up
 * a group id in the active security home's switching-group map and resolves that group's
 * switchable or dimmable channels. The two has-checks report whether any switchable channel has a
 * type outside the signal or alarm lists. All data is read through the CacheProvider's cache, and
 * the class itself holds only constant type tables.
 */
package de.eq3.pscc.android.ui.settings.security;

import android.content.Context;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.comparators.FunctionalChannelDeviceComparator;
import de.eq3.pscc.android.comparators.RoomGroupComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecurityChannelHelper
{

    /**
     * Channel types that hasSwitchingChannelOutsideSignals does not count as ordinary switching
     * channels.
     */
    public static final ChannelType[] signalChannelTypes = {
            ChannelType.NOTIFICATION_LIGHT_CHANNEL,
            ChannelType.OPTICAL_SIGNAL_CHANNEL,
            ChannelType.OPTICAL_SIGNAL_GROUP_CHANNEL
    };

    /**
     * Same types as the signal table plus DOOR_CHANNEL, used by hasSwitchingChannelOutsideAlarms.
     */
    public static final ChannelType[] alarmChannelTypes = {
            ChannelType.NOTIFICATION_LIGHT_CHANNEL,
            ChannelType.OPTICAL_SIGNAL_CHANNEL,
            ChannelType.OPTICAL_SIGNAL_GROUP_CHANNEL,
            ChannelType.DOOR_CHANNEL
    };

    /**
     * List views over the arrays above, so membership can be tested with contains.
     */
    public static final List<ChannelType> signalChannelTypeList = Arrays.asList(signalChannelTypes);

    public static final List<ChannelType> alarmChannelTypeList = Arrays.asList(alarmChannelTypes);

    /**
     * Adds each meta group followed by its switching channels to the given list.
     *
     * @return the number of channels added
     */
    public static int addSwitchingChannels(
            Context context,
            CacheProvider cacheProvider,
            Home home,
            ArrayList channels,
            RoomGroupComparator roomGroupComparator,
            List<ChannelType> disabledChannelTypes)
    {
        // With no home or no functional homes, nothing is appended and 0 is returned.
        if(home == null || home.getFunctionalHomes() == null)
        {
            return 0;
        }

        SwitchingHome switchingHome = HomeChannels.getFunctionalHome(home, FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class);

        if(switchingHome == null)
        {
            return 0;
        }

        // Channels are bucketed per meta group in a Set, so the same channel reached through two
        // groups of one meta group is listed once.
        Map<MetaGroup, Set<FunctionalChannel>> metaGroups = new HashMap<>();

        for(String groupId : switchingHome.getFunctionalGroups())
        {
            Group group = cacheProvider.getCache().getGroup(groupId);

            if(group != null)
            {
                MetaGroup metaGroup = cacheProvider.getCache().getMetaGroup(group.getMetaGroupId());

                for(ChannelIdentifier channelIdentifier : group.getChannels())
                {
                    Device device = cacheProvider.getCache().getDevice(channelIdentifier.getDeviceId());

                    if(device != null)
                    {
                        // The channel map is keyed by index; a missing index gives null, which
                        // fails the instanceof test below and is skipped.
                        FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());

                        // Only switchable channels whose type is not in disabledChannelTypes are
                        // kept; disabledChannelTypes must not be null.
                        if(channel instanceof IFeatureSwitchState &&
                                !disabledChannelTypes.contains(channel.getFunctionalChannelType()))
                        {
                            if(metaGroups.containsKey(metaGroup))
                            {
                                metaGroups.get(metaGroup).add(channel);
                            }
                            else
                            {
                                Set<FunctionalChannel> channelSet = new HashSet<>();
                                channelSet.add(channel);
                                metaGroups.put(metaGroup, channelSet);
                            }
                        }
                    }
                }
            }
        }

        // HashMap key order is undefined, so the meta groups are copied and sorted to give a
        // stable display order.
        List<MetaGroup> metaGroupList = new ArrayList<>(metaGroups.keySet());

        Collections.sort(metaGroupList, roomGroupComparator);

        final FunctionalChannelDeviceComparator functionalChannelDeviceComparator =
                new FunctionalChannelDeviceComparator(context, cacheProvider.getCache());

        // Counts only the channels appended, not the meta group headers. For example, two meta
        // groups holding 3 and 1 channels add 6 entries to the list but return 4.
        int count = 0;

        for(MetaGroup metaGroup : metaGroupList)
        {
            // The raw list ends up mixing MetaGroup headers and FunctionalChannel rows, so readers
            // must tell them apart by type.
            channels.add(metaGroup);

            List<FunctionalChannel> functionalChannels = new ArrayList<>(metaGroups.get(metaGroup));

            Collections.sort(functionalChannels, functionalChannelDeviceComparator);

            for(FunctionalChannel channel : functionalChannels)
            {
                channels.add(channel);

                count++;
            }
        }

        return count;
    }

    /**
     * Returns null when the group is not in the cache, as distinct from an empty list when it has
     * no matching channels.
     */
    private static List<FunctionalChannel> getGroupChannels(CacheProvider cacheProvider, String groupId)
    {
        Group group = cacheProvider.getCache().getGroup(groupId);

        if(group == null)
        {
            return null;
        }

        List<Device> children = cacheProvider.getCache().getDevicesInGroup(group);

        List<FunctionalChannel> groupChannels = new ArrayList<>();

        for (Device device : children)
        {
            for (FunctionalChannel channel : device.getFunctionalChannels().values())
            {
                // A device channel is kept only if the group lists its device id and index, and it
                // supports switching or dimming. The contains check relies on equality of a
                // freshly built ChannelIdentifier.
                if (group.getChannels().contains(new ChannelIdentifier(device.getId(), channel.getIndex()))
                        &&
                        (channel instanceof IFeatureSwitchState || channel instanceof IFeatureDimmerState))
                {
                    // Writes into the channel objects obtained from the device. An unlabeled
                    // channel takes its device's label, and every kept channel gets its device's
                    // type.
                    if(channel.getLabel() == null || channel.getLabel().isEmpty())
                    {
                        channel.setLabel(device.getLabel());
                    }
                    channel.setDeviceType(device.getType());
                    groupChannels.add(channel);
                }
            }
        }

        return groupChannels;
    }

    /**
     * Returns null when there is no security home, when it is inactive, or when the group for
     * paramKey is not cached.
     */
    public static List<FunctionalChannel> getSecurityChannels(CacheProvider cacheProvider, Home home, String paramKey)
    {
        SecurityHome securityHome =
                HomeChannels.getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);

        if(securityHome == null || !securityHome.isActive())
        {
            return null;
        }

        String groupId = securityHome.getSecuritySwitchingGroups().get(paramKey);

        return getGroupChannels(cacheProvider, groupId);
    }

    /**
     * Returns true at the first switchable channel whose type is outside the signal table. It
     * returns false for a null provider, a missing switching home, or no such channel.
     */
    public static boolean hasSwitchingChannelOutsideSignals(CacheProvider cacheProvider)
    {
        if(cacheProvider == null)
        {
            return false;
        }

        SwitchingHome switchingHome =
                HomeChannels.getFunctionalHome(
                        cacheProvider.getCache().getHome(),
                        FunctionCategory.LIGHT_AND_SHADOW,
                        SwitchingHome.class);

        if(switchingHome == null)
        {
            return false;
        }

        for(String groupId : switchingHome.getFunctionalGroups())
        {
            Group group = cacheProvider.getCache().getGroup(groupId);

            List<FunctionalChannel> channels = GroupChannels.getFunctionalChannels(cacheProvider.getCache(), group);

            for(FunctionalChannel channel : channels)
            {
                if(channel instanceof IFeatureSwitchState &&
                        !signalChannelTypeList.contains(channel.getFunctionalChannelType()))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same walk as the signal check, but door channels are also excluded. A home whose only other
     * switchable channel is a door channel gives true there and false here.
     */
    public static boolean hasSwitchingChannelOutsideAlarms(CacheProvider cacheProvider)
    {
        if(cacheProvider == null)
        {
            return false;
        }

        SwitchingHome switchingHome =
                HomeChannels.getFunctionalHome(
                        cacheProvider.getCache().getHome(),
                        FunctionCategory.LIGHT_AND_SHADOW,
                        SwitchingHome.class);

        if(switchingHome == null)
        {
            return false;
        }

        for(String groupId : switchingHome.getFunctionalGroups())
        {
            Group group = cacheProvider.getCache().getGroup(groupId);

            List<FunctionalChannel> channels = GroupChannels.getFunctionalChannels(cacheProvider.getCache(), group);

            for(FunctionalChannel channel : channels)
            {
                if(channel instanceof IFeatureSwitchState &&
                        !alarmChannelTypeList.contains(channel.getFunctionalChannelType()))
                {
                    return true;
                }
            }
        }

        return false;
    }
}
