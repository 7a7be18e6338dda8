/*
 * Turns the state held in a ContainerCache into ContentData, an ordered list of sections whose
 * entries each carry a functional channel, its status details and, for group sections, its
 * category options. createOverview chains three builders: a section of inbox devices without
 * multiple channel labels, a section of inbox-group channels from devices with several labels, and
 * one section per meta group in the cache's sorted order. Builders return null for empty sections,
 * and those nulls are dropped. The other create methods return just one of these parts, and
 * findMainChannelRow searches any built result.
 */
package de.eq3.pscc.android.ui.devices.overview;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.InboxGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.MetaGroupUtils;

import java.util.ArrayList;
import java.util.Collection;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

class OverviewBuilder {

    /**
     * Package-visible and mutable; it starts as ContentData with no sections, and no method of
     * this class replaces it.
     */
    static ContentData sharedOverview = new ContentData(new LinkedList<>());

    static ContentData createOverview(ContainerCache containerCache) {
        List<ContentData.Section> sections = buildAllSections(containerCache);
        return new ContentData(sections);
    }

    static ContentData createGroupOverview(ContainerCache containerCache, String groupId) {
        List<ContentData.Section> sections = buildGroupSections(containerCache, groupId);
        return new ContentData(sections);
    }

    private static List<ContentData.Section> buildAllSections(ContainerCache containerCache) {
        List<ContentData.Section> sections = new LinkedList<>();

        ContentData.Section singleChannelSection = buildSingleChannelSection(containerCache);
        sections.add(singleChannelSection);

        ContentData.Section selectedGroupSection = buildSelectedGroupSection(containerCache);
        sections.add(selectedGroupSection);

        List<ContentData.Section> groupSections = buildAllGroupSections(containerCache);
        sections.addAll(groupSections);

        // The single-channel and selected-group builders return null when they have nothing to
        // show; those nulls are removed here and the result is an unmodifiable list.
        return Stream.of(sections).withoutNulls().collect(Collectors.toUnmodifiableList());
    }

    private static List<ContentData.Section> buildGroupSections(ContainerCache containerCache, String groupId) {
        return buildNamedGroupSections(containerCache, groupId);
    }

    /**
     * Returns the first entry, in section order then entry order, whose channel belongs to
     * deviceId and has index 0, or null if none does; deviceId must not be null since equals is
     * called on it.
     */
    static ContentData.ChannelEntry findMainChannelRow(String deviceId, ContentData data) {
        for (ContentData.Section section : data.sections) {
            for (ContentData.ChannelEntry channelEntry : section.channels) {
                if (!deviceId.equals(channelEntry.channel.getDeviceId())) {
                    continue;
                }

                if (channelEntry.channel.getIndex() != 0) {
                    continue;
                }

                return channelEntry;
            }
        }
        return null;
    }

    private static ContentData.Section buildSingleChannelSection(ContainerCache containerCache) {
        // Keeps devices that sit in the inbox (see isInInbox) and do not have multiple channel
        // labels; devices with several labels are handled by buildSelectedGroupSection.
        List<Device> devices = Stream.of(containerCache.getDevices())
                .filter(device -> isInInbox(device, containerCache))
                .filter(device -> !DeviceUtil.hasMultipleChannelLabels(device)).collect(Collectors.toList());

        // Null rather than an empty section, so callers can omit it.
        if (devices.size() == 0) {
            return null;
        }

        List<ContentData.ChannelEntry> rows = Stream.of(devices).map(device -> {
            // Only the channel at index 0 gets a row for these devices.
            FunctionalChannel channel = device.getFunctionalChannels().get(0);
            return new ContentData.ChannelEntry(channel, false, false, buildChannelDetails(channel, containerCache), new LinkedList<>());
        }).collect(Collectors.toList());
        return new ContentData.Section(null, true, false, rows);
    }

    private static List<ContentData.Section> buildNamedGroupSections(ContainerCache containerCache, String groupId) {
        MetaGroup metaGroup = containerCache.getMetaGroup(groupId);
        // An unknown group id yields an empty list of sections rather than null.
        if (metaGroup == null) {
            return new LinkedList<>();
        }

        List<ContentData.Section> sections = new LinkedList<>();

        ContentData.Section sec = buildGroupSection(metaGroup, containerCache);
        sections.add(sec);

        return sections;
    }

    private static List<ContentData.Section> buildAllGroupSections(ContainerCache containerCache) {
        List<MetaGroup> metaGroups = containerCache.getSortedMetaGroups();
        // One section per meta group, even when the group has no channels, since buildGroupSection
        // never returns null.
        return Stream.of(metaGroups).map(mg -> buildGroupSection(mg, containerCache)).collect(Collectors.toList());
    }

    static ContentData createUngroupedOverview(ContainerCache containerCache) {
        ContentData.Section singleChannelSection = buildSingleChannelSection(containerCache);
        List<ContentData.Section> sections = new LinkedList<>();

        if (singleChannelSection != null) {
            sections.add(singleChannelSection);
        }

        return new ContentData(sections);
    }

    static ContentData createSelectedGroupOverview(ContainerCache containerCache) {
        ContentData.Section selectedGroupSection = buildSelectedGroupSection(containerCache);
        List<ContentData.Section> sections = new LinkedList<>();

        if (selectedGroupSection != null) {
            sections.add(selectedGroupSection);
        }

        return new ContentData(sections);
    }

    private static ContentData.Section buildGroupSection(MetaGroup mg, ContainerCache containerCache) {
        // Main channels are collected first and extra channels after; this order does not decide
        // the display, because the list is sorted before rows are built.
        List<FunctionalChannel> allChannels = new LinkedList<>();

        // main channel of each device in the group
        List<FunctionalChannel> channelsWithIndexes = Stream.of(containerCache.getDevicesInGroup(mg))
                .withoutNulls()
                .filter(device -> device.getFunctionalChannels() != null)
                .map(device -> device.getFunctionalChannels().get(0)).collect(Collectors.toList());
        // Null devices and devices without a functional-channel collection were skipped before
        // channel 0 was taken.
        allChannels.addAll(channelsWithIndexes);

        // further channels of devices with several group indices or DIN rail switches
        Collection<ChannelIdentifier> groupChannels = MetaGroupUtils.streamGroupChannels(mg, containerCache);
        // An identifier is kept only if its device is in the cache, has several group indices or
        // is a DIN rail switch, resolves to a channel, shares a group ID with the meta group, is
        // not a single-key, blind-group-remote or motion-detection channel, and is not already
        // collected.
        for (ChannelIdentifier identifier : groupChannels) {
            Device device = containerCache.getDevice(identifier.getDeviceId());
            if (device == null) {
                continue;
            }
            if (!(DeviceUtil.hasMultipleGroupIndices(device) || DeviceUtil.isDinRailSwitch(device.getType()))) {
                continue;
            }

            FunctionalChannel channel = FunctionalChannel.fromChannelIdentifier(identifier, containerCache);
            if (channel == null) {
                continue;
            }

            Set<String> channelGroups = channel.getGroups();
            boolean groupIsChannelGroup = false;
            Set<String> metaGroups = mg.getGroups();
            // The flag becomes true when any of the channel's group IDs appears among the meta
            // group's IDs; for example channel groups {A, B} and meta groups {B, C} match on B.
            for (String channelGroup : channelGroups) {
                for (String metaGroupId : metaGroups) {
                    if (!channelGroup.equals(metaGroupId)) {
                        continue;
                    }

                    groupIsChannelGroup = true;
                }
            }

            if (!groupIsChannelGroup) {
                continue;
            }

            switch (channel.getFunctionalChannelType()) {
                case SINGLE_KEY_CHANNEL:
                case BLIND_GROUP_REMOTE_CONTROL_CHANNEL:
                case MOTION_DETECTION_CHANNEL:
                    continue;
                default:
                    break;
            }

            // The duplicate check uses FunctionalChannel.equals, so a channel equal to one already
            // collected, including a main channel from the first step, is skipped.
            if (allChannels.contains(channel)) {
                continue;
            }

            allChannels.add(channel);
        }

        // Rows are sorted with compareChannels; the third ChannelEntry argument is true for every
        // channel other than index 0, and only group rows get category options.
        List<ContentData.ChannelEntry> rows = Stream.of(allChannels)
                .sorted((fc1, fc2) -> compareChannels(fc1, fc2, containerCache))
                .map(fc -> new ContentData.ChannelEntry(fc, false, fc.getIndex() != 0, buildChannelDetails(fc, containerCache), getChannelOptions(fc, containerCache)))
                .collect(Collectors.toUnmodifiableList());

        return new ContentData.Section(mg, false, false, rows);
    }

    private static List<ContentData.StatusEntry> buildChannelDetails(FunctionalChannel channel, ContainerCache containerCache) {
        return DeviceStatusMapper.statusItemsForChannel(channel, containerCache);
    }

    private static ContentData.Section buildSelectedGroupSection(ContainerCache containerCache) {
        Group selectedGroup = containerCache.getInboxGroup();
        // A missing inbox group, or one with no channels, gives null so the section is left out.
        if (selectedGroup == null || selectedGroup.getChannels().size() == 0) {
            return null;
        }

        Set<ChannelIdentifier> channels = selectedGroup.getChannels();
        List<ContentData.ChannelEntry> channelEntries = Stream.of(channels)
                .map(identifier -> {
                    Device device = containerCache.getDevice(identifier.getDeviceId());
                    if (device == null) {
                        return null;
                    }
                    if (device.getFunctionalChannels() == null) {
                        return null;
                    }
                    // Only devices with multiple channel labels pass, the reverse of the filter in
                    // buildSingleChannelSection; each passing identifier contributes its device's
                    // index-0 channel with the second constructor argument set to true.
                    if (!DeviceUtil.hasMultipleChannelLabels(device)) {
                        return null;
                    }
                    FunctionalChannel channel = device.getFunctionalChannels().get(0);
                    if (channel == null) {
                        return null;
                    }
                    return new ContentData.ChannelEntry(channel, true, false, buildChannelDetails(channel, containerCache), new LinkedList<>());
                })
                .withoutNulls()
                .collect(Collectors.toList());
        // If every identifier was filtered out, the section is dropped as well.
        if (channelEntries.size() == 0) {
            return null;
        }

        return new ContentData.Section(null, false, true, channelEntries);
    }

    /**
     * A device counts as in the inbox when it has no groups, or exactly one group that the cache
     * resolves to an InboxGroup; two or more groups always exclude it.
     */
    private static boolean isInInbox(Device device, ContainerCache containerCache) {
        if (device.getGroups().size() == 0) {
            return true;
        }
        if (device.getGroups().size() > 1) {
            return false;
        }
        if (device.getGroups().size() != 1) {
            return false;
        }
        // Copying into a list gives index access to the one group ID.
        String group = new ArrayList<>(device.getGroups()).get(0);
        return containerCache.getGroup(group) instanceof InboxGroup;
    }

    private static List<FunctionCategory> getChannelOptions(FunctionalChannel channel, ContainerCache containerCache) {
        Device device = containerCache.getDevice(channel.getDeviceId());
        if (device == null) {
            return new LinkedList<>();
        }

        // Channels of the same device that share this channel's group index.
        Set<FunctionalChannel> deviceChannelsWithIndex = DeviceUtil.getChannelsByGroupIndex(device, channel.getGroupIndex());

        // The main channel (index 0) gets the categories of the whole device; any other channel
        // gets only those of its group-index siblings; either result is copied into a new list.
        List<FunctionCategory> channelTypes = channel.getIndex() == 0 ? new LinkedList<>(DeviceUtil.getFunctionalHomeTypes(device, containerCache.getHome())) : new LinkedList<>(DeviceUtil.getHomeTypesForChannelsInHome(deviceChannelsWithIndex, containerCache.getHome()));

        return channelTypes;
    }

    /**
     * Orders by device label ignoring case, then device ID ignoring case, then channel index; for
     * example two channels of one device with indices 2 and 0 sort as 0 then 2. Both devices must
     * be in the cache with non-null labels and IDs, as the results are dereferenced without
     * checks.
     */
    private static int compareChannels(FunctionalChannel fc1, FunctionalChannel fc2, ContainerCache containerCache) {
        Device d1 = containerCache.getDevice(fc1.getDeviceId());
        Device d2 = containerCache.getDevice(fc2.getDeviceId());

        int dcc = d1.getLabel().compareToIgnoreCase(d2.getLabel());
        if (dcc != 0) {
            return dcc;
        }

        int idCc = d1.getId().compareToIgnoreCase(d2.getId());
        if (idCc != 0) {
            return idCc;
        }

        return Integer.compare(fc1.getIndex(), fc2.getIndex());
    }
}
