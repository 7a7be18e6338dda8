/*
 * Keeps a LiveData list of rooms, each with its resolved groups. The list is built once in the
 * constructor from the cached home and rebuilt on every home-loaded event. Building follows the
 * same path as the heating list: set the shared heating home, drop hidden rooms, sort by the
 * ordering settings, then build one entry per room. For each room it resolves its groups through
 * the cache and follows each group's channel identifiers to the devices' functional channels,
 * collecting those channels without duplicates.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist;

import androidx.lifecycle.MutableLiveData;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.HomeLoadedEvent;
import de.eq3.pscc.android.comparators.RoomGroupComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomsViewModel extends BaseRoomsViewModel {

    private MutableLiveData<List<RoomWithGroups>> roomsLiveData = new MutableLiveData<>();

    RoomsViewModel(BaseHomeActivity activity) {
        super(activity);
        roomsLiveData.setValue(buildRooms(null));
    }

    /**
     * Uses the same filter and sort as the heating list. Assigning the static heating home first
     * is required because buildRoomItem reads it for mode texts. A null dto selects the cached
     * home.
     */
    private List<RoomWithGroups> buildRooms(Home dto) {
        heatingHome = HomeChannels.getFunctionalHome(
                dto == null ? hostContext.getCache().getHome() : dto,
                FunctionCategory.INDOOR_CLIMATE,
                HeatingHome.class);

        ContainerCache cache = hostContext.getCache();
        List<RoomWithGroups> rooms = new ArrayList<>();
        List<MetaGroup> groups = cache.getMetaGroups();

        List<Group> nonHiddenRooms = new LinkedList<>();
        Map<String, RoomOrderingSettingEntry> map =
                hostContext.getSettings().getRoomOrdering();

        for (Group room : groups) {
            RoomOrderingSettingEntry prefs = map.get(room.getId());
            boolean visible = prefs == null || prefs.isVisible();
            if (visible) {
                nonHiddenRooms.add(room);
            }
        }

        Collections.sort(nonHiddenRooms, new RoomGroupComparator(map));
        for (Group g : nonHiddenRooms) {
            RoomWithGroups model = null;
            if (g instanceof MetaGroup) {
                model = buildRoom((MetaGroup) g);
                rooms.add(model);
            }
        }

        return rooms;
    }

    public MutableLiveData<List<RoomWithGroups>> getRooms() {
        return roomsLiveData;
    }

    /**
     * Skips group IDs unknown to the cache, null identifiers, unknown devices, devices without a
     * channel map and missing channel indexes. Any of these cases drops that data instead of
     * failing the build.
     */
    RoomWithGroups buildRoom(MetaGroup group) {

        RoomItem room = buildRoomItem(group);
        List<Group> rGroups = new LinkedList<>();
        List<FunctionalChannel> rChannels = new LinkedList<>();

        for (String roomId : group.getGroups()) {

            Group g = hostContext.getCache().getGroup(roomId);
            if (g == null) {
                continue;
            }

            for (ChannelIdentifier identifier : g.getChannels()) {

                if (identifier == null
                        || hostContext == null) {
                    continue;
                }

                Device device = hostContext.getCache().getDevice(identifier.getDeviceId());
                if (device == null) {
                    continue;
                }

                Map<Integer, FunctionalChannel> channels = device.getFunctionalChannels();
                if (channels == null) {
                    continue;
                }

                FunctionalChannel functionalChannel = channels.get(identifier.getChannelIndex());
                if (functionalChannel != null) {
                    // contains compares with equals, so a channel referenced by two groups of the
                    // same room is kept once, at its first position.
                    if (!rChannels.contains(functionalChannel)) {
                        rChannels.add(functionalChannel);
                    }
                }
            }

            rGroups.add(g);
        }

        return new RoomWithGroups(room, group, rGroups, rChannels);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomsModelRequest(HomeLoadedEvent event) {
        // Runs on the main thread, as LiveData setValue requires, and replaces the whole list.
        List<RoomWithGroups> rooms = buildRooms(event.home);
        getRooms().setValue(rooms);
    }
}
