/*
 * Reads the climate tile's texts from the home screen's HeatingRoomsViewModel rather than from
 * views. climateTile walks every room's items and, for each MultiLineStatusTile, keeps line one
 * with its suffix and then line two; the test expects exactly one such tile in the home.
 */
package de.eq3.pscc.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.MultiLineStatusTile;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.HeatingRoomsViewModel;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomDetails;

/** The living room's climate tile: the set point, then the actual temperature and the humidity joined by a bar. */
@RunWith(RobolectricTestRunner.class)
public class RoomTileStatusTest extends HomeTestBase {

    private List<String> climateTile() {
        List<String> lines = new ArrayList<>();
        for (RoomDetails room : ViewModelProviders.of(openHome()).get(HeatingRoomsViewModel.class).getRoomDetails().getValue()) {
            for (RoomItem item : room.getChannels()) {
                if (item instanceof MultiLineStatusTile) {
                    MultiLineStatusTile tile = (MultiLineStatusTile) item;
                    // Status and suffix are joined, so the set point line is checked as one
                    // string.
                    lines.add(tile.getLineOneStatus() + tile.getLineOneSuffix());
                    lines.add(tile.getLineTwoStatus());
                }
            }
        }
        return lines;
    }

    @Test
    public void showsSetPointActualTemperatureAndHumidity() {
        List<String> tile = climateTile();
        // Two lines mean exactly one multi-line tile across all rooms; the list itself is the
        // failure message.
        assertEquals(tile.toString(), 2, tile.size());
        assertTrue(tile.get(0), tile.get(0).contains("21.0"));
        // Line two must read like "20.6 °C | 45 %"; the .* before 45 allows text between the bar
        // and the humidity.
        assertTrue(tile.get(1), tile.get(1).matches(".*20\\.6 °C \\| .*45 %"));
    }
}
