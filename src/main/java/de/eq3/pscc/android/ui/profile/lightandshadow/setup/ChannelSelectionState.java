/*
 * Holds the wizard's channel selection for one profile group. It keeps a set of selected channel
 * identifiers and, per meta group, the chosen channel groups keyed by device id and group index.
 * The server response lists the assignable, unassignable and version-unassignable channels, and
 * together with the cache it decides which channels are offered. getChannelsByGroup fills both
 * structures from the cached group on its first call; after that, selectChannel and
 * deselectChannel keep the set and the map in step. buildChannelGroups turns one device's
 * functional channels into list entries, and it and isSelectable need a response set through
 * setProfileGroup or setResponse.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup;

import android.content.Context;

import de.eq3.pscc.android.api.dto.group.profile.CreateProfileGroupResponse;
import de.eq3.pscc.android.api.dto.group.profile.ListProfileGroupAssignableChannelsResponse;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel.ChannelKey;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelSelectionState {
    /**
     * The selected channels
     */
    private Set<ChannelIdentifier> selectedChannels = new HashSet<>();

    /**
     * The channel groups of the edited group, grouped by meta group and keyed by device and group index.
     */
    private Map<MetaGroup, Map<ChannelKey, ChannelGroupInfo>> channelsByGroup;

    /**
     * Last response with the assignable and unassignable channels of the group.
     */
    private ListProfileGroupAssignableChannelsResponse response;

    /**
     * Device whose channel groups are offered for selection.
     */
    private Device device;

    /**
     * The group ID for the currently working on group.
     */
    private String groupId;

    /**
     * Cached label of the edited group.
     */
    private String cachedGroupLabel;

    /**
     * Source of the cached groups, devices and meta groups used for every lookup in this class.
     */
    private final CacheProvider repository;
    /**
     * Used only for its resources when channel names are built.
     */
    private final Context context;

    /**
     * The selection starts empty, and channelsByGroup stays null until getChannelsByGroup first
     * creates and loads it.
     */
    ChannelSelectionState(Context context, CacheProvider repository, final ProfileType profile) {
        this.context = context;
        this.repository = repository;
    }

    void handleEvent(WizardStep state) {
    }

    /**
     * Adds every channel of groupInfo to the selected set, then files groupInfo under the meta
     * group that DeviceUtil.findMetaGroup gives for its device, keyed by device id and group
     * index. An entry with the same key is replaced. If no meta group is found, the channels still
     * count as selected but no entry appears in the map. When a meta group is found,
     * channelsByGroup has to exist already, as getChannelsByGroup ensures.
     */
    private void addChannelSelection(final Map<MetaGroup, Map<ChannelKey, ChannelGroupInfo>> channelsByGroup,
                                     final Set<ChannelIdentifier> selectedChannels,
                                     final ChannelGroupInfo groupInfo) {
        for (final FunctionalChannel channel : groupInfo.getChannels()) {
            selectedChannels.add(channel.toChannelIdentifier());
        }

        final Device device = groupInfo.getDevice();
        // The meta group is resolved per device here, while loadGroupChannels resolves it per
        // channel with getChannelMetaGroupId.
        MetaGroup group = DeviceUtil.findMetaGroup(repository, device);
        if (group != null) {
            final ChannelKey key = new ChannelKey(device.getId(), groupInfo.getIndex());
            Map<ChannelKey, ChannelGroupInfo> map;
            // Creates the inner map the first time a meta group is seen.
            if (channelsByGroup.containsKey(group)) {
                map = channelsByGroup.get(group);
            } else {
                map = new HashMap<>();
                channelsByGroup.put(group, map);
            }
            map.put(key, groupInfo);
        }
    }

    /**
     * A channel counts as selectable when it is in any of the three response lists, so a group's
     * unassignable channels are still loaded. Channels in none of the lists are skipped. Needs
     * response to be non-null.
     */
    private boolean isSelectable(final ChannelIdentifier identifier) {
        final boolean assignable = response.getAssignableActuatorChannels().contains(identifier);
        final boolean unassignable = response.getUnassignableActuatorChannels().contains(identifier);
        final boolean unassignableVersion = response.getUnassignableActuatorVersionChannels().contains(identifier);
        return (assignable || unassignable || unassignableVersion);
    }

    /**
     * Reads the cached group for groupId and merges each selectable channel into the entry for its
     * meta group and key (device id, channel group index). For example, channels 1 and 2 of device
     * D that share group index 1 in meta group M end up as one entry M → (D,1) holding both
     * channels. If the group is not cached, nothing is loaded and the maps stay empty.
     */
    private void loadGroupChannels(Map<MetaGroup, Map<ChannelKey, ChannelGroupInfo>> channelsByGroup, Set<ChannelIdentifier> selectedChannels) {
        final Group entity = repository.getCache().getGroup(groupId);
        if (entity != null) {
            for (ChannelIdentifier identifier : entity.getChannels()) {
                // The identifier is added to the selection even if a later device, channel or meta
                // group lookup fails. In that case the selected count can include channels that
                // have no shown entry.
                if (isSelectable(identifier)) {
                    // create group selection
                    selectedChannels.add(identifier);
                    // read device for selectable channel
                    final Device device = repository.getCache().getDevice(identifier.getDeviceId());
                    if (device != null) {
                        // Functional channels are looked up by channel index.
                        final FunctionalChannel channel = device.getFunctionalChannels().get(identifier.getChannelIndex());
                        if (channel != null) {
                            String metaGroupId = DeviceUtil.getChannelMetaGroupId(repository, channel);
                            MetaGroup metaGroup = repository.getCache().getMetaGroup(metaGroupId);
                            if (metaGroup != null) {
                                Map<ChannelKey, ChannelGroupInfo> groupMap;
                                if (channelsByGroup.containsKey(metaGroup)) {
                                    groupMap = channelsByGroup.get(metaGroup);
                                } else {
                                    groupMap = new HashMap<>();
                                    channelsByGroup.put(metaGroup, groupMap);
                                }
                                final ChannelKey key = new ChannelKey(device.getId(), channel.getGroupIndex());
                                if (groupMap.containsKey(key)) {
                                    final ChannelGroupInfo info = groupMap.get(key);
                                    info.getChannels().add(channel);
                                } else {
                                    final Set<FunctionalChannel> channels = new HashSet<>();
                                    channels.add(channel);
                                    // A new entry starts with only this channel and the meta group
                                    // label. Its name is set by the loop after all channels are
                                    // merged.
                                    groupMap.put(key, new ChannelGroupInfo(channel.getGroupIndex(),
                                            device,
                                            channels,
                                            "",
                                            metaGroup.getLabel()));
                                }
                            }
                        }
                    }
                }
            }
            // Names are computed only after merging, because each name is derived from the full
            // channel set of its entry.
            for (Map<ChannelKey, ChannelGroupInfo> groupsMap : channelsByGroup.values()) {
                for (final ChannelGroupInfo groupInfo : groupsMap.values()) {
                    groupInfo.setName(DeviceUtil.getChannelName(context.getResources(), groupInfo.getDevice(), groupInfo.getChannels()));
                }
            }
        }
    }

    /**
     * Removes the group's channels from the selection. Because the meta group is not resolved
     * here, the key is removed from every meta group map. A meta group whose last entry is removed
     * keeps an empty inner map.
     */
    private void removeChannelSelection(final Map<MetaGroup, Map<ChannelKey, ChannelGroupInfo>> channelsByGroup,
                                        final Set<ChannelIdentifier> selectedChannels,
                                        final ChannelGroupInfo groupInfo) {
        for (final FunctionalChannel channel : groupInfo.getChannels()) {
            selectedChannels.remove(channel.toChannelIdentifier());
        }

        for (final Map<ChannelKey, ChannelGroupInfo> groups : channelsByGroup.values()) {
            final ChannelKey key = new ChannelKey(groupInfo.getDevice().getId(), groupInfo.getIndex());
            groups.remove(key);
        }
    }

    /**
     * Entry point used when the user picks a channel group; see addChannelSelection for what is
     * stored.
     */
    public void selectChannel(final ChannelGroupInfo groupInfo) {
        addChannelSelection(channelsByGroup, selectedChannels, groupInfo);
    }

    /**
     * Builds list entries for one device in three passes. First it groups the device's channels by
     * group index and skips channels found in none of the response lists. Next it labels entries
     * whose channels belong to a cached group of some meta group. Last it names each entry. An
     * entry is enabled only if all its channels are assignable, unselected and in neither
     * unassignable list. It is checked if any of its channels is version-unassignable.
     */
    public List<ChannelGroupInfo> buildChannelGroups(final Device device) {

        final Map<Integer, ChannelGroupInfo> channelsByIndex = new HashMap<>();
        final Set<ChannelIdentifier> unassignable = response.getUnassignableActuatorChannels();
        final Set<ChannelIdentifier> unassignableVersion = response.getUnassignableActuatorVersionChannels();
        final Set<ChannelIdentifier> assignable = response.getAssignableActuatorChannels();
        final Set<ChannelIdentifier> selected = selectedChannels;

        // build channel groups
        for (final FunctionalChannel channel : device.getFunctionalChannels().values()) {
            final ChannelIdentifier identifier = channel.toChannelIdentifier();
            final boolean isAssignable = assignable.contains(identifier);
            if (!isAssignable && !unassignable.contains(identifier) && !unassignableVersion.contains(identifier)) {
                continue;
            }
            // A channel that is assignable but also listed as unassignable is disabled. Example:
            // channel 3 is assignable and unselected, so it is enabled; channel 4 shares index 2
            // but is already selected, so it is not. The shared entry ends up disabled.
            final boolean isEnabled = (isAssignable && !selected.contains(identifier) && !unassignable.contains(identifier) && !unassignableVersion.contains(identifier));
            if (channelsByIndex.containsKey(channel.getGroupIndex())) {
                // existing -> add
                final ChannelGroupInfo groupInfo = channelsByIndex.get(channel.getGroupIndex());
                if (groupInfo != null) {
                    groupInfo.getChannels().add(channel);
                    // AND across channels: a single disabled channel disables the whole entry.
                    groupInfo.setEnabled(isEnabled && groupInfo.isEnabled());
                    // OR across channels: a single version-unassignable channel checks the whole
                    // entry.
                    groupInfo.setChecked(groupInfo.isChecked() || unassignableVersion.contains(identifier));
                }
            } else {
                // non existing -> create new
                final Set<FunctionalChannel> channels = new HashSet<>();
                channels.add(channel);
                final ChannelGroupInfo info = new ChannelGroupInfo(channel.getGroupIndex(), device, channels);
                info.setEnabled(isEnabled);
                info.setChecked(unassignableVersion.contains(identifier));
                channelsByIndex.put(channel.getGroupIndex(), info);
            }
        }

        // set up information from existing groups
        final Collection<MetaGroup> groups = repository.getCache().getMetaGroups();
        // Meta groups are scanned in cache order, so when several match the same entry, the last
        // one's label and id win.
        for (final MetaGroup filter : groups) {
            for (String groupId : filter.getGroups()) {
                // NOTE: Maybe we can make one big query for all identifiers?
                final Group group = repository.getCache().getGroup(groupId);
                if (group == null) {
                    // group not found in cache
                    continue;
                }
                for (ChannelIdentifier identifier : group.getChannels()) {
                    // Compares every identifier of every cached group with every channel of the
                    // device, so the cost grows with their product.
                    for (FunctionalChannel channel : device.getFunctionalChannels().values()) {
                        if (identifier.equals(channel.toChannelIdentifier())) {
                            final ChannelGroupInfo groupInfo = channelsByIndex.get(channel.getGroupIndex());
                            if (groupInfo == null)
                                continue;
                            groupInfo.setTitle(filter.getLabel());
                            groupInfo.setSubtitle(filter.getId());
                        }
                    }
                }
            }
        }
        // set up channel name and add to result list
        final List<ChannelGroupInfo> result = new LinkedList<>();
        for (final ChannelGroupInfo info : channelsByIndex.values()) {
            info.setName(DeviceUtil.getChannelName(context.getResources(), device, info.getChannels()));
            result.add(info);
        }

        return result;
    }

    /**
     * Returns the internal set itself, so changes made through it alter the selection.
     */
    public Set<ChannelIdentifier> getSelectedChannels() {
        return selectedChannels;
    }

    /**
     * Without a response, each of these getters returns a new empty set.
     */
    public Set<ChannelIdentifier> getAssignableChannels() {
        return response != null ? response.getAssignableActuatorChannels() : new HashSet<>();
    }

    public Set<ChannelIdentifier> getUnassignableChannels() {
        return response != null ? response.getUnassignableActuatorChannels() : new HashSet<>();
    }

    public Set<ChannelIdentifier> getUnassignableVersionChannels() {
        return response != null ? response.getUnassignableActuatorVersionChannels() : new HashSet<>();
    }

    public void deselectChannel(final ChannelGroupInfo linkPeer) {
        removeChannelSelection(channelsByGroup, selectedChannels, linkPeer);
    }

    /**
     * Sets the ChannelSelection for an already created ProfileGroup
     */
    public void setProfileGroup(CreateProfileGroupResponse profileGroup) {
        this.response = profileGroup;
        // set the groupId of the created group
        this.groupId = profileGroup.getGroupId();
    }

    /**
     * Loads lazily on the first call; later calls return the same map even if groupId has changed
     * since.
     */
    public Map<MetaGroup, Map<ChannelKey, ChannelGroupInfo>> getChannelsByGroup() {
        if (channelsByGroup == null) {
            channelsByGroup = new HashMap<>();
            loadGroupChannels(channelsByGroup, selectedChannels);
        }
        return channelsByGroup;
    }

    /**
     * Counts channels, not channel groups, so the limit checks in the fragments compare channel
     * counts.
     */
    public int getSelectedCount() {
        return selectedChannels.size();
    }

    public ListProfileGroupAssignableChannelsResponse getResponse() {
        return response;
    }

    public Device getDevice() {
        return device;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * The label is cached after the first successful lookup. When the group or its label is
     * missing, an empty string is returned without caching it, so the next call looks it up again.
     * setGroupLabel overrides the cached label.
     */
    public String getGroupLabel() {
        if (this.cachedGroupLabel != null) {
            return this.cachedGroupLabel;
        }
        final Group group = repository.getCache().getGroup(groupId);

        if (group == null || group.getLabel() == null) {
            return "";
        }

        this.cachedGroupLabel = group.getLabel();
        return cachedGroupLabel;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupLabel(String label) {
        this.cachedGroupLabel = label;
    }

    public void setResponse(ListProfileGroupAssignableChannelsResponse response) {
        this.response = response;
    }
}
