package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection;

import android.content.res.Resources;

import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns channel identifiers into selectable list items, optionally bucketed by meta group.
 */
public class ChannelGroups {

    /**
     *
     * @param resources android resources
     * @param cp the cache provider
     * @param channelIdentifiers the channel identifiers to map to selectable group info items
     * @return Group Info items for the given channels
     */
    public static Collection<ChannelGroupInfo> getSelectableChannels(Resources resources, CacheProvider cp, Collection<ChannelIdentifier> channelIdentifiers) {
        // The result keeps the input order. Identifiers whose device is not cached, or whose
        // channel index is absent, are skipped, so the result can be shorter than the input.
        final List<ChannelGroupInfo> selectableChannels = new ArrayList<>();
        ContainerCache cache = cp.getCache();

        for(ChannelIdentifier ci : channelIdentifiers) {
            Device device = cache.getDevice(ci.getDeviceId());
            if(device == null) {
                continue;
            }
            FunctionalChannel channel = device.getFunctionalChannels().get(ci.getChannelIndex());
            if(channel == null) {
                continue;
            }

            //Compute display name of channel
            Set<FunctionalChannel> chs = new HashSet<>();
            // Each item wraps exactly one channel, which groupChannelsByGroup relies on.
            chs.add(channel);
            String channelName = DeviceUtil.getChannelName(resources, device, chs);

            ChannelGroupInfo gi = new ChannelGroupInfo(channel.getGroupIndex(), device, chs);
            gi.setName(channelName);
            selectableChannels.add(gi);
        }
        return selectableChannels;
    }

    /**
     *
     * @param resources android resources
     * @param cp the cache provider
     * @param channelIdentifiers the channel identifiers to map to selectable group info items
     * @return Map of selected channels per group ID.
     */
    public static Map<String, List<ChannelGroupInfo>> groupChannelsByGroup(Resources resources, CacheProvider cp, Collection<ChannelIdentifier> channelIdentifiers) {
        // Channels with no meta group id, or whose meta group is not in the cache, are left out of
        // the map entirely.
        Map<String, List<ChannelGroupInfo>> items = new HashMap<>();

        Collection<ChannelGroupInfo> selectableChannels = getSelectableChannels(resources, cp, channelIdentifiers);
        ContainerCache cache = cp.getCache();

        for(ChannelGroupInfo gi : selectableChannels) {
            // Each item from getSelectableChannels holds exactly one channel, so the first one is
            // the channel the item stands for.
            FunctionalChannel channel = gi.getChannels().iterator().next();
            final String metaGroupId = DeviceUtil.getChannelMetaGroupId(cp, channel);

            //channel not in group
            if(metaGroupId == null || metaGroupId.isEmpty()) {
                continue;
            }

            Group metaGroup = cache.getMetaGroup(metaGroupId);
            if(metaGroup == null) {
                continue;
            }

            // The list for a meta group is created with its first channel. Later channels are
            // appended in input order.
            if(items.containsKey(metaGroup.getId())) {
                items.get(metaGroup.getId()).add(gi);
            } else {
                items.put(metaGroup.getId(), new ArrayList<>());
                items.get(metaGroup.getId()).add(gi);
            }
        }
        return items;
    }
}
