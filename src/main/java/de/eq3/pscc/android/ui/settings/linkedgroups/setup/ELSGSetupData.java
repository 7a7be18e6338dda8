/*
 * Holds the working state of the linked-group setup wizard: the group id and name, the link type,
 * the current step, the server's lists of assignable and unassignable channels, and the sensor and
 * actuator channels picked so far. Picks are kept in two forms that the add and remove methods
 * change together: a flat set of channel identifiers, and a map from meta group to PeerKey to
 * ChannelGroupInfo. The maps are built lazily from the cached group on the first get call. The
 * group id and the channel lists must therefore be set before that call. buildGroupsForDevice and
 * canAddGroup read the same lists to offer choices and enforce the slot limit, with slots counted
 * by channel type.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup;

import android.content.Context;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupResponse;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsResponse;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer.PeerKey;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ELSGSetupData {
    private final Context context;
    private final CacheProvider repository;

    /**
     * Current wizard step, written through setStep from within this package.
     */
    private ELSGSetupStep step;

    private String groupId;
    private String groupName;
    private GroupType linkType;

    private Device device;

    /**
     * Null until setCreatedGroup or setAssignableChannels runs. isAssignableChannel,
     * buildGroupsForDevice, canAddGroup and isSensorLimitReached dereference it without a check,
     * so it has to be set before any of them run.
     */
    private ListAssignableChannelsResponse assignableChannels;

    /**
     * Flat sets of picked channel identifiers. They start empty and feed the slot counting and the
     * count getters.
     */
    private Set<ChannelIdentifier> selectedSensorChannels;
    private Set<ChannelIdentifier> selectedActuatorChannels;

    /**
     * Null until getSensorGroups or getActuatorGroups fills them from the cache. The add and
     * remove methods use these fields directly, so the matching getter has to run before them.
     */
    private Map<MetaGroup, Map<PeerKey, ChannelGroupInfo>> sensorGroups;
    private Map<MetaGroup, Map<PeerKey, ChannelGroupInfo>> actuatorGroups;

    /**
     * Defaults the link type to EXTENDED_LINKED_SWITCHING and leaves both group maps null so they
     * load on first access.
     */
    ELSGSetupData(final Context context, final CacheProvider repository) {
        this.selectedSensorChannels = new HashSet<>();
        this.selectedActuatorChannels = new HashSet<>();
        this.linkType = GroupType.EXTENDED_LINKED_SWITCHING;

        this.context = context;
        this.repository = repository;
    }

    /**
     * Marks every channel of the group as picked, then files the group under its device's meta
     * group, keyed by device id and group index. A second group with the same key replaces the
     * first. If findMetaGroup gives null, the channels still count as picked but the group appears
     * in no map.
     */
    private void addToGroupMap(final Map<MetaGroup, Map<PeerKey, ChannelGroupInfo>> groupMap,
                               final Set<ChannelIdentifier> channelSet, final ChannelGroupInfo groupInfo) {

        // Add channels to channel set
        for (FunctionalChannel channel : groupInfo.getChannels()) {
            channelSet.add(channel.toChannelIdentifier());
        }

        // Organize groups by meta groups
        Device device = groupInfo.getDevice();
        MetaGroup metaGroup = DeviceUtil.findMetaGroup(repository, device);
        if (metaGroup != null) {
            Map<PeerKey, ChannelGroupInfo> groupInfoMap;
            PeerKey peerKey = new PeerKey(device.getId(), groupInfo.getIndex());

            if (groupMap.containsKey(metaGroup)) {
                groupInfoMap = groupMap.get(metaGroup);
            } else {
                groupInfoMap = new HashMap<>();
                groupMap.put(metaGroup, groupInfoMap);
            }
            groupInfoMap.put(peerKey, groupInfo);
        }
    }

    /**
     * Gives true when the identifier appears in either the assignable or the unassignable list for
     * the chosen side; only a channel in neither list gives false.
     */
    private boolean isAssignableChannel(final ChannelIdentifier identifier, final boolean isSensor) {

        boolean assigned;
        boolean notAssignable;

        if (isSensor) {
            assigned = assignableChannels.getAssignableSensorChannels().contains(identifier);
            notAssignable = assignableChannels.getUnassignableSensorChannels().contains(identifier);
        } else {
            assigned = assignableChannels.getAssignableActuatorChannels().contains(identifier);
            notAssignable = assignableChannels.getUnassignableActuatorChannels().contains(identifier);
        }
        return assigned || notAssignable;
    }

    /**
     * Rebuilds the picks for the group named by groupId from the cache. Each channel that passes
     * the list check goes into the set, then its device, its functional channel (looked up by
     * channel index) and its meta group are resolved. Channels that share a device and a group
     * index merge into one ChannelGroupInfo. A channel whose device, channel or meta group is
     * missing stays in the set but gets no map entry. Nothing happens when the group is not
     * cached.
     */
    private void loadGroupChannels(final Map<MetaGroup, Map<PeerKey, ChannelGroupInfo>> groupMap,
                                   final Set<ChannelIdentifier> channelSet, final boolean isSensor) {

        Group group = repository.getCache().getGroup(this.groupId);
        if (group != null) {
            for (ChannelIdentifier channelIdentifier : group.getChannels()) {

                // Ignore all not editable channels
                if (!isAssignableChannel(channelIdentifier, isSensor)) {
                    continue;
                }

                // Add channel to channel set
                channelSet.add(channelIdentifier);

                // Organize groups by meta groups
                Device device = repository.getCache().getDevice(channelIdentifier.getDeviceId());
                if (device == null) {
                    continue;
                }

                FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
                if (channel == null) {
                    continue;
                }

                String metaGroupId = DeviceUtil.getChannelMetaGroupId(repository, channel);
                Group metaGroup = repository.getCache().getMetaGroup(metaGroupId);
                if (metaGroup == null) {
                    continue;
                }

                Map<PeerKey, ChannelGroupInfo> groupInfoMap;
                if (groupMap.containsKey(metaGroup)) {
                    groupInfoMap = groupMap.get(metaGroup);
                } else {
                    groupInfoMap = new HashMap<>();
                    ((Map) groupMap).put(metaGroup, groupInfoMap);
                }

                // Example: channels 1 and 2 of one device with group index 1 give equal PeerKeys,
                // so the second channel joins the first entry's channel set instead of creating a
                // new entry.
                PeerKey peerKey = new PeerKey(device.getId(), channel.getGroupIndex());
                if (groupInfoMap.containsKey(peerKey)) {
                    groupInfoMap.get(peerKey).getChannels().add(channel);
                } else {
                    Set<FunctionalChannel> functionalChannels = new HashSet<>();
                    functionalChannels.add(channel);
                    // The name starts empty and is filled by the loop below once every channel of
                    // the group has been collected.
                    ChannelGroupInfo groupInfo = new ChannelGroupInfo(channel.getGroupIndex(), device, functionalChannels, "", metaGroup.getLabel());
                    groupInfoMap.put(peerKey, groupInfo);
                }
            }

            // Update the generated names
            for (Map<PeerKey, ChannelGroupInfo> groupInfoMap : groupMap.values()) {
                for (ChannelGroupInfo groupInfo : groupInfoMap.values()) {
                    groupInfo.setName(DeviceUtil.getChannelName(context.getResources(), groupInfo.getDevice(), groupInfo.getChannels()));
                }
            }
        }
    }

    /**
     * Sums the slots a set of channels takes: a BLIND_GROUP_REMOTE_CONTROL_CHANNEL costs 6 and any
     * other channel costs 1. Each identifier is resolved through the cache to read its type.
     * Example: two switch channels plus one blind group channel give 1 + 1 + 6 = 8.
     */
    private int countGroupSlots(Set<ChannelIdentifier> channels) {
        int channelCount = 0;

        for (ChannelIdentifier channelIdentifier : channels) {

            FunctionalChannel channel = FunctionalChannel.fromChannelIdentifier(channelIdentifier, repository.getCache());

            if (channel.getFunctionalChannelType() == ChannelType.BLIND_GROUP_REMOTE_CONTROL_CHANNEL) {
                channelCount += 6;
            } else {
                ++channelCount;
            }
        }

        return channelCount;
    }

    /**
     * Unpicks the group's channels and removes its PeerKey from every meta group's map. An inner
     * map left empty stays in the outer map.
     */
    private void removeFromGroupMap(final Map<MetaGroup, Map<PeerKey, ChannelGroupInfo>> groupMap,
                                    final Set<ChannelIdentifier> channelSet, final ChannelGroupInfo groupInfo) {

        // Remove channels from channel set
        for (FunctionalChannel channel : groupInfo.getChannels()) {
            channelSet.remove(channel.toChannelIdentifier());
        }

        // Remove from group maps
        for (Map<PeerKey, ChannelGroupInfo> groupInfoMap : groupMap.values()) {
            groupInfoMap.remove(new PeerKey(groupInfo.getDevice().getId(), groupInfo.getIndex()));
        }
    }

    /**
     * The create response is stored as the channel lists as well, so it also serves as the source
     * of assignable and unassignable channels.
     */
    public void setCreatedGroup(final CreateExtendedLinkedGroupResponse createGroupResponse) {
        this.assignableChannels = createGroupResponse;
        this.groupId = createGroupResponse.getGroupId();
    }

    void setStep(final ELSGSetupStep step) {
        this.step = step;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    public void setLinkType(final GroupType type) {
        this.linkType = type;
    }

    public void setAssignableChannels(final ListAssignableChannelsResponse assignableChannels) {
        this.assignableChannels = assignableChannels;
    }

    public void addActuatorGroup(ChannelGroupInfo groupInfo) {
        addToGroupMap(actuatorGroups, selectedActuatorChannels, groupInfo);
    }

    public void addSensorGroup(ChannelGroupInfo groupInfo) {
        addToGroupMap(sensorGroups, selectedSensorChannels, groupInfo);
    }

    /**
     * Splits the device's channels into one ChannelGroupInfo per group index, keeping only
     * channels that appear in the assignable or unassignable list for the chosen side. A group
     * stays enabled only while every channel in it is assignable and not yet picked. Example:
     * channel 1 is assignable and channel 2 is already picked, both with group index 1, so the
     * group ends up disabled. Titles and subtitles then come from any meta group that holds one of
     * the channels, and names come from DeviceUtil. The list order follows HashMap iteration.
     */
    public List<ChannelGroupInfo> buildGroupsForDevice(final Device device, final boolean isSensor) {

        final Map<Integer, ChannelGroupInfo> groupInfoMap = new HashMap<Integer, ChannelGroupInfo>();
        final Set<ChannelIdentifier> activeChannels;
        final Set<ChannelIdentifier> notAssignableChannels;
        final Set<ChannelIdentifier> selectedChannels;

        if (isSensor) {
            notAssignableChannels = assignableChannels.getUnassignableSensorChannels();
            activeChannels = assignableChannels.getAssignableSensorChannels();
            selectedChannels = this.selectedSensorChannels;
        } else {
            notAssignableChannels = assignableChannels.getUnassignableActuatorChannels();
            activeChannels = assignableChannels.getAssignableActuatorChannels();
            selectedChannels = this.selectedActuatorChannels;
        }

        // Split channels into groups
        for (FunctionalChannel channel : device.getFunctionalChannels().values()) {

            ChannelIdentifier identifier = channel.toChannelIdentifier();

            // Ignore all not editable channels
            boolean isActiveChannel = activeChannels.contains(identifier);
            boolean isInactiveChannel = notAssignableChannels.contains(identifier);
            if (!(isActiveChannel || isInactiveChannel)) {
                continue;
            }

            // Disable if not assignable
            boolean enabled = isActiveChannel && !selectedChannels.contains(identifier);

            if (groupInfoMap.containsKey(channel.getGroupIndex())) {
                ChannelGroupInfo groupInfo = groupInfoMap.get(channel.getGroupIndex());
                if (groupInfo == null) {
                    continue;
                }

                groupInfo.getChannels().add(channel);
                // The AND keeps a group disabled once any one of its channels is disabled.
                groupInfo.setEnabled(groupInfo.isEnabled() && enabled);
            } else {
                Set<FunctionalChannel> functionalChannels = new HashSet<>();
                functionalChannels.add(channel);

                ChannelGroupInfo groupInfo = new ChannelGroupInfo(channel.getGroupIndex(), device, functionalChannels);
                groupInfo.setEnabled(enabled);
                groupInfoMap.put(channel.getGroupIndex(), groupInfo);
            }
        }

        // Load the custom titles and subtitles

        Collection<MetaGroup> metaGroups = repository.getCache().getMetaGroups();
        // When a channel belongs to groups of several meta groups, the last meta group visited
        // sets the title and subtitle.
        for (MetaGroup metaGroup : metaGroups) {
            for (String groupId : metaGroup.getGroups()) {

                Group group = repository.getCache().getGroup(groupId);
                if (group == null) {
                    continue;
                }

                Collection<ChannelIdentifier> identifiers = group.getChannels();
                for (ChannelIdentifier identifier : identifiers) {
                    for (FunctionalChannel channel : device.getFunctionalChannels().values()) {

                        if (!identifier.equals(channel.toChannelIdentifier())) {
                            continue;
                        }

                        ChannelGroupInfo groupInfo = groupInfoMap.get(channel.getGroupIndex());
                        if (groupInfo == null) {
                            continue;
                        }

                        groupInfo.setTitle(metaGroup.getLabel());
                        groupInfo.setSubtitle(metaGroup.getId());
                    }
                }
            }
        }

        // Move map into list
        List<ChannelGroupInfo> groupInfoList = new LinkedList<ChannelGroupInfo>();
        for (ChannelGroupInfo groupInfo : groupInfoMap.values()) {
            groupInfo.setName(DeviceUtil.getChannelName(context.getResources(), device, groupInfo.getChannels()));
            groupInfoList.add(groupInfo);
        }

        return groupInfoList;
    }

    public Set<ChannelIdentifier> getSelectedActuatorChannels() {
        return this.selectedActuatorChannels;
    }

    /**
     * Loads from the cache only on the first call. Later calls return the same map, including any
     * changes made by the add and remove methods.
     */
    public Map<MetaGroup, Map<PeerKey, ChannelGroupInfo>> getActuatorGroups() {
        if (actuatorGroups == null) {
            actuatorGroups = new HashMap<>();
            loadGroupChannels(actuatorGroups, selectedActuatorChannels, false);
        }

        return actuatorGroups;
    }

    public int getSelectedActuatorCount() {
        return selectedActuatorChannels.size();
    }

    /**
     * Gives a new empty set while no lists are loaded, so changes made to that result are not
     * kept.
     */
    public Set<ChannelIdentifier> getAssignableActuatorChannels() {
        return assignableChannels != null ?
                assignableChannels.getAssignableActuatorChannels() : new HashSet<>();
    }

    public ListAssignableChannelsResponse getAssignableChannels() {
        return assignableChannels;
    }

    public Set<ChannelIdentifier> getAssignableSensorChannels() {
        return assignableChannels != null ?
                assignableChannels.getAssignableSensorChannels() : new HashSet<>();
    }

    public Device getDevice() {
        return device;
    }

    public ELSGSetupStep getStep() {
        return step;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Falls back to the cached group's label and keeps it for later calls. Gives an empty string
     * when neither a name nor a label is available.
     */
    public String getGroupName() {
        if (groupName != null) {
            return groupName;
        }

        Group group = repository.getCache().getGroup(this.groupId);
        if (group != null && group.getLabel() != null) {
            this.groupName = group.getLabel();
            return groupName;
        }

        return "";
    }

    public GroupType getLinkType() {
        return linkType;
    }

    public Set<ChannelIdentifier> getSelectedSensorChannels() {
        return selectedSensorChannels;
    }

    public Map<MetaGroup, Map<PeerKey, ChannelGroupInfo>> getSensorGroups() {
        if (sensorGroups == null) {
            sensorGroups = new HashMap<>();
            loadGroupChannels(sensorGroups, selectedSensorChannels, true);
        }

        return sensorGroups;
    }

    public int getSelectedSensorCount() {
        return selectedSensorChannels.size();
    }

    /**
     * Checks the slot limit for the chosen side. If every channel of the group is already picked,
     * it checks only the current total. Otherwise it adds the group's full cost, including
     * channels already counted. Example: with a limit of 10 and 4 slots used, a group holding one
     * blind group channel needs 6; 4 + 6 = 10, so it fits.
     */
    public boolean canAddGroup(ChannelGroupInfo groupInfo, boolean isSensor) {
        final int slotLimit;
        final Set<ChannelIdentifier> selectedChannels;

        if (isSensor) {
            slotLimit = getAssignableChannels().getSensorGroupLimit();
            selectedChannels = selectedSensorChannels;
        } else {
            slotLimit = getAssignableChannels().getActuatorGroupLimit();
            selectedChannels = selectedActuatorChannels;
        }

        // Count the number of slots already used
        int selected = countGroupSlots(selectedChannels);

        // Count the number of slots that will be needed
        Set<ChannelIdentifier> groupChannels = new HashSet<>(groupInfo.getChannels().size());
        for (FunctionalChannel channel : groupInfo.getChannels()) {
            groupChannels.add(channel.toChannelIdentifier());
        }
        int required = countGroupSlots(groupChannels);

        if (selectedChannels.containsAll(groupChannels)) {
            return selected <= slotLimit;
        } else {
            return selected + required <= slotLimit;
        }
    }

    public boolean isSensorLimitReached() {
        // Counts as reached as soon as the used slots equal the limit: with a limit of 8, eight
        // used slots already return true.
        return countGroupSlots(selectedSensorChannels) >= getAssignableChannels().getSensorGroupLimit();
    }

    public void removeActuatorGroup(ChannelGroupInfo groupInfo) {
        removeFromGroupMap(actuatorGroups, selectedActuatorChannels, groupInfo);
    }

    public void removeSensorGroup(ChannelGroupInfo groupInfo) {
        removeFromGroupMap(sensorGroups, selectedSensorChannels, groupInfo);
    }
}
