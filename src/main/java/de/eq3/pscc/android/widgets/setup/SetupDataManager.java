/*
 * Builds the choices for a widget setup from each installation's state and publishes them into one
 * shared SetupModel, which notifies its observers on each change. ensureCache fetches an
 * installation's current state through WidgetRequestManager and keeps it in memory by installation
 * id. loadChannelItems and loadGroupItems run after ensureCache and push the list they build into
 * the model. buildChannelItems turns a meta group into device channel items. loadMetaGroups keeps
 * only meta groups that yield at least one such item, so it needs that installation's state stored
 * first.
 */
package de.eq3.pscc.android.widgets.setup;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDoorLockChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility.GroupVisibility;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.NonPersistentContainerCache;
import de.eq3.pscc.android.comparators.GroupLabelComparator;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.homes.AbstractFunctionalHome;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.widgets.WidgetRequestManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handle data and update model
 *
 * @param <ItemType>
 *       Generic Type
 */
public class SetupDataManager<ItemType extends SetupItem> {

    /**
     * Tag for the error logged when the state cannot be fetched while building an item list.
     */
    private static final String LOG_TAG = "de.eq3.pscc.android.widgets.setup.i";
    private final SetupModel<ItemType> model;
    private Context context;
    private WidgetRequestManager api;
    /**
     * Maps an installation id to its in-memory state. Entries are added only by ensureCache and
     * never removed here, so later loads reuse the fetched state.
     */
    private Map<String, NonPersistentContainerCache> caches = new HashMap<>();

    /**
     * Package-private. Each manager owns exactly one model, created here and shared by every load
     * method.
     */
    SetupDataManager(Context context, WidgetRequestManager api) {
        this.context = context;
        this.api = api;
        this.model = new SetupModel<>();
    }

    /**
     * Returns one sorted item per device channel that is reached through the meta group's groups
     * and passes isChannelInGroup. A null cache or null id gives an empty list, which is also what
     * callers get when ensureCache received a null container.
     */
    private List<DeviceSetupItem> buildChannelItems(ContainerCache cache, String metaGroupId) {
        List<DeviceSetupItem> channelItems = new LinkedList<>();

        if (cache == null) {
            return channelItems;
        }

        if (metaGroupId == null) {
            return channelItems;
        }

        MetaGroup metaGroup = cache.getMetaGroup(metaGroupId);

        // build up a map of matching channel indices grouped by their devices
        Map<Device, List<Integer>> deviceChannelMap = new HashMap<>();
        // Each group id of the meta group is resolved in the cache, and groups that are missing or
        // have no channels are skipped. A channel referenced by two of these groups can be added
        // twice, giving two items.
        for (String groupId : metaGroup.getGroups()) {

            Group correspondingDeviceGroup = cache.getGroup(groupId);

            if ((correspondingDeviceGroup == null) || correspondingDeviceGroup.getChannels() == null) {
                continue;
            }
            for (ChannelIdentifier channelReference : correspondingDeviceGroup.getChannels()) {

                // A reference without a device id cannot be resolved, so it is skipped rather than
                // looked up.
                if (channelReference.getDeviceId() == null) {
                    continue;
                }
                Device device = cache.getDevice(channelReference.getDeviceId());
                if (device != null && device.getFunctionalChannels() != null) {
                    // The reference's channel index selects the channel from the device's
                    // functional channels. A missing device, channel collection or channel drops
                    // the reference.
                    FunctionalChannel matchingChannel = device.getFunctionalChannels().get(channelReference.getChannelIndex());
                    if (matchingChannel != null) {
                        // Whether the channel counts also depends on its kind and on the home's
                        // functional groups; see isChannelInGroup.
                        if (isChannelInGroup(cache, matchingChannel, correspondingDeviceGroup)) {
                            // channel is valid for this setup
                            if (deviceChannelMap.containsKey(device)) {
                                deviceChannelMap.get(device).add(channelReference.getChannelIndex());
                            } else {
                                List<Integer> channels = new LinkedList<>();
                                channels.add(channelReference.getChannelIndex());
                                deviceChannelMap.put(device, channels);
                            }
                        }
                    }
                }
            }

        }

        // convert map to setup item list
        LinkedList<Device> devices = new LinkedList<>(deviceChannelMap.keySet());
        // Devices come out in HashMap order, which is not fixed, so the sort at the end decides
        // the final order of the list.
        for (Device device : devices) {
            List<Integer> indexList = deviceChannelMap.get(device);
            // A meta group without a label gives each item an empty label rather than null.
            String metaGroupLabel = metaGroup.getLabel() != null ? metaGroup.getLabel() : "";
            for (Integer channelIndex : indexList) {
                // The item text is the per-channel name from DeviceUtil. For example, a device
                // with channels 1 and 2 in the map yields two items that share the device and meta
                // group but differ in index and name.
                String channelName = DeviceUtil.getDeviceName(context, device, channelIndex);
                DeviceSetupItem item = new DeviceSetupItem(channelName, device.getId(), device, channelIndex, metaGroupLabel, metaGroupId);
                channelItems.add(item);
            }
        }

        Collections.sort(channelItems, new SetupItemComparator());

        return channelItems;
    }

    /**
     * build item list for groups
     *
     * @param cache
     *       containercache to be used
     * @return group items
     */
    private List<SetupItem<Group>> buildGroupItems(NonPersistentContainerCache cache) {
        List<SetupItem<Group>> groupItems = new LinkedList<>();

        if (cache == null) {
            return groupItems;
        }

        // Only a light-and-shadow home of type SwitchingHome counts. When it is absent or
        // inactive, no groups are offered.
        SwitchingHome home = HomeChannels.getFunctionalHome(cache.getHome(), FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class);
        if (home == null || !home.isActive()) {
            return groupItems;
        }

        List<Group> groups = new LinkedList<>();
        Set<String> extendedLinkedSwitchingGroups = home.getExtendedLinkedSwitchingGroups();
        // Shutter group ids are merged into the set returned for switching groups, so one loop
        // checks both kinds.
        extendedLinkedSwitchingGroups.addAll(home.getExtendedLinkedShutterGroups());
        for (String groupId : extendedLinkedSwitchingGroups) {
            // An id missing from the cache gives null, which fails both instanceof checks and is
            // skipped. Of the remaining groups, only VISIBLE ones are kept.
            Group group = cache.getGroup(groupId);
            if (isExtendedLinkedSwitchingGroup(group)) {
                if (((ExtendedLinkedSwitchingGroup) group).getGroupVisibility() == GroupVisibility.VISIBLE) {
                    groups.add(group);
                }
            } else if (isExtendedLinkedShutterGroup(group)) {
                if (((ExtendedLinkedShutterGroup) group).getGroupVisibility() == GroupVisibility.VISIBLE) {
                    groups.add(group);
                }
            }
        }
        for (Group group : groups) {
            // A raw SetupItem that holds the group, with the group's label as its text and the
            // group's id as its key.
            SetupItem setupItem = new SetupItem(group.getLabel(), group.getId(), group);
            groupItems.add(setupItem);
        }

        // Sorted with the same SetupItemComparator as the channel items.
        Collections.sort(groupItems, new SetupItemComparator());

        return groupItems;
    }

    /**
     * check if a channel is a dimmer channel
     *
     * @param functionalChannel
     *       channel
     *
     * @return true if channel is a dimmer channel
     */
    public static boolean isDimmerChannel(FunctionalChannel functionalChannel) {
        return functionalChannel instanceof IFeatureDimmerState;
    }

    /**
     * check if a channel is a door lock channel
     *
     * @param functionalChannel
     *       channel to be checked
     *
     * @return true if channel is a door lock channel
     */
    public static boolean isDoorLockChannel(FunctionalChannel functionalChannel) {
        return functionalChannel instanceof IDoorLockChannel;
    }

    /**
     * checks if a channel is a primary shading channel
     *
     * @param functionalChannel
     *       the channel to be checked
     *
     * @return true if channel is primary shading channel
     */
    public static boolean isPrimaryShadingChannel(FunctionalChannel functionalChannel) {
        return functionalChannel instanceof IFeaturePrimaryShadingState;
    }

    /**
     * checks whether a channel is a shutter channel
     *
     * @param functionalChannel
     *       the channel that is to be checked
     *
     * @return true if channel is shutter channel
     */
    public static boolean isShutterChannel(FunctionalChannel functionalChannel) {
        return functionalChannel instanceof IFeatureShutterState;
    }

    /**
     * buildGroupItems passes possibly null groups here; instanceof yields false for null.
     */
    public static boolean isExtendedLinkedShutterGroup(Group group) {
        return group instanceof ExtendedLinkedShutterGroup;
    }

    /**
     * Decides whether a channel qualifies for a setup. Door lock, shutter and primary shading
     * channels qualify whatever the group. A switch channel qualifies only if a light-and-shadow
     * home exists, the channel is not a simple RGB color channel, and the group's id is among that
     * home's functional groups. For example, a switch channel whose group id the home does not
     * list is rejected. A null channel always gives false.
     */
    private boolean isChannelInGroup(ContainerCache cache, FunctionalChannel matchingChannel, Group group) {

        AbstractFunctionalHome home = HomeChannels.getFunctionalHome(cache.getHome(), FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class);

        if (matchingChannel != null) {

            // True when the home exists and the channel is not a simple RGB color channel; the
            // home's active flag is not consulted here.
            boolean isGroupIsActive = home != null && !(matchingChannel instanceof IFeatureSimpleRGBColorState);

            // Short-circuiting keeps the stream from running when the home or its functional
            // groups are null.
            boolean switchingGroup = home != null && home.getFunctionalGroups() != null && home.getFunctionalGroups().stream().anyMatch(s -> s.equals(group.getId()));

            boolean isSwitchingChannel = isSwitchChannel(matchingChannel) && isGroupIsActive && switchingGroup;
            boolean isDoorLockChannel = isDoorLockChannel(matchingChannel);
            boolean isShutterChannel = isShutterChannel(matchingChannel);
            boolean isPrimaryShadingChannel = isPrimaryShadingChannel(matchingChannel);

            return isSwitchingChannel || isDoorLockChannel || isShutterChannel || isPrimaryShadingChannel;
        }

        return false;
    }

    /**
     * check if a channel is a switch channel
     *
     * @param functionalChannel
     *       channel to be checked
     *
     * @return true if switch channel
     */
    public static boolean isSwitchChannel(FunctionalChannel functionalChannel) {
        return functionalChannel instanceof IFeatureSwitchState;
    }

    /**
     * Like isExtendedLinkedShutterGroup, this is false for null, so missing groups drop out in
     * buildGroupItems.
     */
    public static boolean isExtendedLinkedSwitchingGroup(Group group) {
        return group instanceof ExtendedLinkedSwitchingGroup;
    }

    /**
     * Observers registered on this model receive a SetupEvent for each list the load methods
     * publish.
     */
    SetupModel<ItemType> getModel() {
        return model;
    }

    /**
     * Reads only state that ensureCache has already stored, and returns without touching the model
     * if none exists for the id. A meta group is kept only if buildChannelItems gives it at least
     * one item, so items are built once per meta group. The kept groups are sorted with
     * GroupLabelComparator and published, which notifies observers.
     */
    public void loadMetaGroups(String installationId) {
        ContainerCache cache = caches.get(installationId);

        if (cache == null) {
            return;
        }

        List<MetaGroup> metaGroups = new LinkedList<>();
        for (MetaGroup metaGroup : cache.getMetaGroups()) {
            // check here if the meta group is valid to be added
            List<DeviceSetupItem> channelItems = buildChannelItems(cache, metaGroup.getId());
            if (channelItems.size() > 0) {
                metaGroups.add(metaGroup);
            }
        }

        Collections.sort(metaGroups, new GroupLabelComparator());
        getModel().setMetaGroups(metaGroups);
    }

    /**
     * Calls back once the installation's state is usable: at once if it is cached, otherwise when
     * fetchCurrentState answers. A null container still reports success without storing anything,
     * so the lookup inside the callback gets null and the builders return empty lists. Both error
     * variants only report onError, and a null callback is allowed throughout. Two calls for the
     * same id before the first answer both fetch, and the later response overwrites the stored
     * entry.
     */
    void ensureCache(final String installationId, final SetupCallback callback) {
        if (!caches.containsKey(installationId)) {
            api.fetchCurrentState(installationId, new Response.Listener<Container>() {
                @Override
                public void onResponse(Container container) {
                    if (container != null) {
                        // The cache is filled from the fetched container, marked as coming from
                        // the server.
                        NonPersistentContainerCache cache = new NonPersistentContainerCache(context);
                        cache.setContainer(container, Origin.SERVER);
                        caches.put(installationId, cache);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }
            }, new ErrorCallback() {
                @Override
                public void onErrorResponse(int statusCode) {
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override
                public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Rebuilds the channel items of a meta group and publishes them as the model's items, which
     * notifies observers. The cast is unchecked, so this needs a manager whose ItemType accepts
     * DeviceSetupItem. A failed fetch is only logged and leaves the model unchanged.
     */
    void loadChannelItems(final String installationId, final String metaGroupId) {
        ensureCache(installationId, new SetupCallback() {
            @Override
            public void onSuccess() {
                NonPersistentContainerCache cache = caches.get(installationId);
                List<DeviceSetupItem> items = buildChannelItems(cache, metaGroupId);
                getModel().setItems((List<ItemType>) items);
            }

            @Override
            public void onError() {
                Log.e(LOG_TAG, "Error getting cache to build up item list.");
            }
        });
    }

    /**
     * Follows the same flow as loadChannelItems, but publishes the visible extended linked
     * switching and shutter groups of the installation's home.
     */
    void loadGroupItems(final String installationId, String metaGroupId) {
        ensureCache(installationId, new SetupCallback() {
            @Override
            public void onSuccess() {
                NonPersistentContainerCache cache = caches.get(installationId);
                List<SetupItem<Group>> items = buildGroupItems(cache);
                getModel().setItems((List<ItemType>) items);
            }

            @Override
            public void onError() {
                Log.e(LOG_TAG, "Error getting cache to build up item list.");
            }
        });
    }

    /**
     * Result of ensureCache: onSuccess when the state is usable or the fetch returned nothing,
     * onError when the request failed.
     */
    public interface SetupCallback {

        void onSuccess();

        void onError();

    }

}
