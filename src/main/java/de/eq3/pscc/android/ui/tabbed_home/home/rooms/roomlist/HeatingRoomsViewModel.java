/*
 * Keeps a LiveData list of heating rooms, each combining the base room item with device cards and
 * the tile items built from those cards. The list is built once in the constructor from the cached
 * home and rebuilt on every home-loaded event from the event's home. Each build first sets the
 * shared static heating home. It then drops hidden rooms using the room ordering settings, sorts
 * the rest with the same settings and builds one entry per room.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist;

import android.content.res.Resources;

import androidx.lifecycle.MutableLiveData;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.HomeLoadedEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomItemBuilder;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomTileFactory;
import de.eq3.pscc.android.comparators.RoomGroupComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeatingRoomsViewModel extends BaseRoomsViewModel {

    /**
     * Filled synchronously in the constructor, so observers get a value as soon as they subscribe.
     */
    private MutableLiveData<List<RoomDetails>> roomsLiveData = new MutableLiveData<>();

    HeatingRoomsViewModel(BaseHomeActivity activity) {
        super(activity);
        roomsLiveData.setValue(buildRooms(null));
    }

    /**
     * A null dto selects the cached home, as in the constructor. The heating home must be set
     * before buildRoom runs, because mode texts read it. A room with no ordering entry counts as
     * visible: for rooms A (no entry), B (hidden) and C (visible), A and C are kept and then
     * ordered by the comparator.
     */
    private List<RoomDetails> buildRooms(Home dto) {
        heatingHome = HomeChannels.getFunctionalHome(
                dto == null ? hostContext.getCache().getHome() : dto,
                FunctionCategory.INDOOR_CLIMATE,
                HeatingHome.class);

        ContainerCache cache = hostContext.getCache();
        List<RoomDetails> rooms = new ArrayList<>();
        List<MetaGroup> groups = cache.getMetaGroups();

        List<Group> nonHiddenRooms = new LinkedList<>();
        Map<String, RoomOrderingSettingEntry> visibilityMap =
                hostContext.getSettings().getRoomOrdering();

        for (Group room : groups) {
            RoomOrderingSettingEntry entry = visibilityMap.get(room.getId());
            boolean visible = entry == null || entry.isVisible();
            if (visible) {
                nonHiddenRooms.add(room);
            }
        }

        Collections.sort(nonHiddenRooms, new RoomGroupComparator(visibilityMap));
        for (Group g : nonHiddenRooms) {
            RoomDetails model = null;
            if (g instanceof MetaGroup) {
                model = buildRoom((MetaGroup) g);
                rooms.add(model);
            }
        }

        return rooms;
    }

    public MutableLiveData<List<RoomDetails>> getRoomDetails() {
        return roomsLiveData;
    }

    /**
     * Builds the base item first, then the device cards from cache and settings, then the tile
     * items from those cards. The tile list uses the RoomItem type from the tiles items package,
     * not this package's RoomItem.
     */
    RoomDetails buildRoom(MetaGroup group) {

        ContainerCache cache = hostContext.getCache();
        AppSettings prefs = hostContext.getSettings();
        RoomItem room = buildRoomItem(group);
        Resources resources = hostContext.getResources();
        List<DeviceCard> cards = RoomItemBuilder.buildCachedRoomItems(resources, group, cache, prefs);
        List<de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem> items =
                RoomTileFactory.createRoomItems(resources, cards, false, true, cache, false);

        return new RoomDetails(room, cards, items);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomsModelRequest(HomeLoadedEvent event) {
        List<RoomDetails> rooms = buildRooms(event.home);
        getRoomDetails().setValue(rooms);
    }
}
