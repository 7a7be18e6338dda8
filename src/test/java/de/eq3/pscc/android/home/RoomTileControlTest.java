package de.eq3.pscc.android.home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.lifecycle.ViewModelProviders;

import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.ToggleButtonItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.HeatingRoomsViewModel;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomDetails;

@RunWith(RobolectricTestRunner.class)
public class RoomTileControlTest extends HomeTestBase {

    @Test
    public void theKitchenSwitchTileSwitchesTheDevice() {
        HeatingRoomsViewModel rooms = ViewModelProviders.of(openHome()).get(HeatingRoomsViewModel.class);
        for (RoomDetails room : rooms.getRoomDetails().getValue()) {
            for (RoomItem item : room.getChannels()) {
                if (item instanceof ToggleButtonItem && room.label.equals("Kitchen")) {
                    ((ToggleButtonItem) item).getCallback().execute();
                }
            }
        }
        waitState("switch on", s -> s.at("/devices/3014F711A000000000000022/functionalChannels/1/on").asBoolean());
    }
}
