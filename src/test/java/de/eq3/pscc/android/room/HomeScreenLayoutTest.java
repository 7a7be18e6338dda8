/*
 * Checks two home screen settings flows, built from real activities under Robolectric. The first
 * test goes from the settings screen to the room order screen, unticks the first room, steps
 * through to save and reads the stored ordering. It then picks a background image other than the
 * current one and checks that it was stored. The second test rebuilds the order screen after a
 * recreate and checks that one press of next finishes it.
 */
package de.eq3.pscc.android.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.ui.settings.RoomOrderActivity;
import de.eq3.pscc.android.ui.settings.homescreen.HomeScreenBackgroundActivity;
import de.eq3.pscc.android.ui.settings.homescreen.HomeScreenSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenLayoutTest extends RoomTestBase {

    @Test
    public void hidesARoomAndChangesTheBackground() {
        HomeScreenSettingsActivity settings = Robolectric.buildActivity(HomeScreenSettingsActivity.class).setup().get();
        settings.findViewById(R.id.home_screen_settings_room_ordering_layout).performClick();
        // Built from the intent the settings click started, not from a fresh one.
        RoomOrderActivity order = Robolectric.buildActivity(RoomOrderActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView rooms = waitForList(order, R.id.groupList, 3);
        ((CheckBox) rooms.getChildAt(0).findViewById(R.id.selectRoomCheckbox)).setChecked(false);
        order.findViewById(R.id.next).performClick(); // to the ordering step
        order.findViewById(R.id.next).performClick(); // saves
        Map<String, RoomOrderingSettingEntry> saved = app.getSettings().getRoomOrdering();
        // The hidden room is kept in the saved map, so all three rooms still have entries.
        assertEquals(3, saved.size());
        // Passes when at least one saved entry is marked not visible.
        assertFalse(saved.values().stream().filter(e -> !e.isVisible()).findFirst().isEmpty());

        settings.findViewById(R.id.home_screen_settings_background_image_layout).performClick();
        HomeScreenBackgroundActivity background = Robolectric.buildActivity(HomeScreenBackgroundActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        int before = app.getSettings().getHomeScreenBackground();
        RecyclerView images = background.findViewById(R.id.homescreen_style_content);
        // Picks the other of the first two images: a current background of 0 gives 1, and any
        // other value gives 0.
        int other = before == 0 ? 1 : 0;
        // Scrolling first gets the target row laid out, so its view holder exists for the lookup
        // below.
        images.scrollToPosition(other); // one image fills the width
        waitForList(background, R.id.homescreen_style_content, 2).findViewHolderForAdapterPosition(other)
                .itemView.findViewById(R.id.homescreen_background_cardview).performClick();
        background.findViewById(R.id.homescreen_background_ok).performClick();
        assertEquals(other, app.getSettings().getHomeScreenBackground());
    }

    /** The light and shadow order stays one after a rotation: it has no selection step, so OK saves at once. */
    @Test
    public void lightAndShadowOrderSurvivesARotation() {
        RoomOrderActivity order = Robolectric.buildActivity(RoomOrderActivity.class,
                RoomOrderActivity.createIntent(app, false)).setup().recreate().get();
        order.findViewById(R.id.next).performClick();
        assertTrue(order.isFinishing());
    }
}
