/*
 * Checks on a small screen that the home screen's info buttons and the room cards' tiles are
 * visible and usable. card scrolls the cards' recycler view one position at a time until it finds
 * a card with the given title and returns its tile list, which assertOnScreen then checks. Tapping
 * the kitchen's on button must switch the device on in the cloud.
 */
package de.eq3.pscc.android.home;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

/**
 * 360 by 640 dp at xhdpi is the small screen these layout checks are about.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomTileControlTest extends HomeTestBase {

    /**
     * On a small screen the info buttons and the cards' tiles show: the living room's set point, the
     * kitchen's switch, which a tap switches on.
     */
    @Test
    public void theKitchenSwitchTileSwitchesTheDevice() {
        TabbedHomeActivity home = openHome();
        for (int button : new int[] {R.id.home_info_eco_mode_button, R.id.home_info_protection_mode_button,
                R.id.home_info_weather_button, R.id.home_info_window_state_button}) {
            assertTrue("info button " + button + " wholly on screen", Cloud.onScreen(home.findViewById(button)));
        }
        assertOnScreen(card(home, "Living room").findViewById(R.id.row_layout_two_line_status_line_one_status));
        View on = card(home, "Kitchen").findViewById(R.id.row_layout_toggle_button_on_button);
        assertOnScreen(on);
        on.performClick();
        // Channel 1 of the kitchen's switch device must read on in the cloud state.
        waitState("switch on", s -> s.at("/devices/3014F711A000000000000022/functionalChannels/1/on").asBoolean());
    }

    /** Scrolls the card scroller to the room's card and returns its tile list, which must have a height. */
    private static ListView card(TabbedHomeActivity home, String room) {
        RecyclerView cards = home.findViewById(R.id.rooms_fragment_recycler_view);
        // Only the first three positions are tried, one per card of this home; a title not found
        // there ends in AssertionError.
        for (int position = 0; position < 3; position++) {
            cards.scrollToPosition(position);
            // A frame lets the recycler view lay out the scrolled-to card, since
            // findViewByPosition finds only views that are laid out.
            Cloud.frame(home);
            View card = cards.getLayoutManager().findViewByPosition(position);
            if (room.contentEquals(((TextView) card.findViewById(R.id.room_card_layout_title_text_view)).getText())) {
                ListView tiles = card.findViewById(R.id.home_favorite_rows_list_view);
                // A tile list of height 0 would have nothing visible to tap, so it fails here
                // rather than at the tap.
                assertTrue(room + " tiles height", tiles.getHeight() > 0);
                return tiles;
            }
        }
        throw new AssertionError("no card " + room);
    }

    private static void assertOnScreen(View view) {
        // getGlobalVisibleRect is false when no part of the view is visible; null is checked first
        // so a missing view fails with this message too.
        assertTrue(view + " on screen", view != null && view.getGlobalVisibleRect(new Rect()));
    }
}
