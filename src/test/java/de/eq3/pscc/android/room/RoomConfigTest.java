/*
 * Exercises room configuration screens against the test cloud. The tests delete an empty room
 * across a saved-state round trip, rename the living room and change its icon, assign a favourite
 * tile, and switch the hallway's configuration category. editHome adds a fourth, empty room so the
 * delete test has one; the other tests use rooms from the base class. Each test builds activities
 * from the intents the previous click started, then waits for the cloud state or reads the screen
 * again. shown turns a view tree into one string of its texts, so two screens can be compared.
 */
package de.eq3.pscc.android.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.fasterxml.jackson.databind.node.ObjectNode;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.room.config.RoomConfigurationActivity;
import de.eq3.pscc.android.ui.room.config.RoomIconConfigurationActivity;
import de.eq3.pscc.android.ui.room.config.home_favorite_items.HomeFavoriteConfigurationActivity;
import de.eq3.pscc.android.ui.room.config.home_favorite_items.HomeFavoriteItemListActivity;
import de.eq3.pscc.android.ui.tabbed_room.TabbedRoomControlActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomConfigTest extends RoomTestBase {

    /**
     * Id given to the empty room that editHome adds and the delete test opens.
     */
    static final String STOREROOM = "00000000-0000-4000-8000-000000000104";

    @Override
    void editHome(ObjectNode home) { // an empty room beside the sample's three
        // deepCopy keeps the source room untouched when the copy's arrays are cleared below.
        ObjectNode room = home.with("groups").with("00000000-0000-4000-8000-000000000102").deepCopy()
                .put("id", STOREROOM).put("label", "Storeroom");
        room.withArray("channels").removeAll();
        room.withArray("groups").removeAll();
        home.with("groups").set(STOREROOM, room);
        home.with("home").withArray("metaGroups").add(STOREROOM);
    }

    /** The delete question of an empty room outlives the app's state being written out; yes then deletes the room. */
    @Test
    public void deleteQuestionOutlivesSavedStateAndDeletesTheEmptyRoom() {
        ActivityController<TabbedRoomControlActivity> screen = Robolectric.buildActivity(TabbedRoomControlActivity.class,
                TabbedRoomControlActivity.createIntent(app, STOREROOM, "Storeroom")).setup();
        shadowOf(screen.get()).clickMenuItem(R.id.action_delete_room);
        // The question is shown as a dialog; the state is written out only once the dialog exists,
        // so the recreate below must bring it back.
        Cloud.waitFor("delete question", () -> ShadowDialog.getLatestDialog() != null);
        Cloud.writeOutState(screen);
        screen.recreate();
        Cloud.waitFor("question shown again", () -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passes once the room's node is gone from the groups map.
        waitState("room deleted", s -> s.at("/groups/" + STOREROOM).isMissingNode());
    }

    @Test
    public void renamesTheRoomAndChangesItsIcon() {
        TabbedRoomControlActivity room = openRoom(LIVING, "Living room", null);
        shadowOf(room).clickMenuItem(R.id.action_rename_room);
        // The rename dialog is a fragment, so it is looked up in the fragment manager rather than
        // through ShadowDialog.
        Cloud.waitFor("rename dialog", () -> room.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RenameDialogFragment));
        AlertDialog rename = (AlertDialog) ((DialogFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RenameDialogFragment).findFirst().get()).getDialog();
        ((EditText) rename.findViewById(R.id.rename_textview)).setText("Lounge");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitState("renamed", s -> s.at("/groups/" + LIVING + "/label").asText().equals("Lounge"));

        shadowOf(room).clickMenuItem(R.id.action_goto_room_icon);
        RoomIconConfigurationActivity icons = Robolectric.buildActivity(RoomIconConfigurationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView grid = waitForList(icons, R.id.room_icon_recycler_view, 2);
        // Picks the second icon; the check below accepts any icon other than "livingroom", so this
        // position must not hold the current one.
        grid.getChildAt(1).findViewById(R.id.room_icon_card_view).performClick();
        shadowOf(icons).clickMenuItem(R.id.action_save_profile);
        waitState("icon changed", s -> !s.at("/groups/" + LIVING + "/groupIcon").asText().equals("livingroom"));
    }

    /** The room's last favourite slot gets the room's last device card; the slot screen shows it. */
    @Test
    public void choosesAFavouriteTile() {
        TabbedRoomControlActivity room = openRoom(LIVING, "Living room", null);
        shadowOf(room).clickMenuItem(R.id.action_goto_home_favorite);
        ListView slots = Robolectric.buildActivity(HomeFavoriteConfigurationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.home_favorite_rows_list_view);
        // Records what slot 3 shows before the change, rendered straight from the adapter rather
        // than from a laid-out row.
        String before = shown(slots.getAdapter().getView(3, null, slots));
        // Clicks slot 3, the one the test's comment calls the last; the position doubles as the
        // item id.
        slots.performItemClick(null, 3, 3);
        HomeFavoriteItemListActivity choices = Robolectric.buildActivity(HomeFavoriteItemListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView cards = choices.findViewById(R.id.home_favorite_item_list_view);
        // The last card: with five cards this is position 4.
        int last = cards.getCount() - 1;
        cards.performItemClick(null, last, last);
        shadowOf(choices).clickMenuItem(R.id.action_save_profile);

        // A new slot screen, built from LIVING's own intent, reads the saved choice instead of the
        // first screen's rows.
        slots = Robolectric.buildActivity(HomeFavoriteConfigurationActivity.class,
                HomeFavoriteConfigurationActivity.createIntent(app, LIVING)).setup().get().findViewById(R.id.home_favorite_rows_list_view);
        // The chosen card is rendered again from the choice list's adapter, which is still held
        // after the save.
        String chosen = shown(cards.getAdapter().getView(last, null, cards));
        assertEquals(chosen, shown(slots.getAdapter().getView(3, null, slots)));
        // Guards against a slot that already showed the chosen card, which would let the equality
        // above pass with no change.
        assertNotEquals(before, chosen);
    }

    /** The hallway's configuration switches from security to access control and stays open. */
    @Test
    public void switchesTheConfigurationFromSecurityToAccessControl() {
        RoomConfigurationActivity config = Robolectric.buildActivity(RoomConfigurationActivity.class,
                RoomConfigurationActivity.createIntent(app, HALLWAY, FunctionCategory.SECURITY_AND_ALARM)).setup().get();
        Spinner categories = config.findViewById(R.id.roomconfig_solutionfilterspinner);
        // The spinner lists two categories once loaded; position 1 is the one the test switches
        // to.
        Cloud.waitFor("categories listed", () -> categories.getCount() == 2);
        categories.setSelection(1);
        // No state change follows the switch, so the test waits a fixed 1.5 s of wall time; the
        // condition turns true once the clock passes the start plus 1500 ms.
        long loaded = System.currentTimeMillis() + 1500;
        Cloud.waitFor("access control loaded", () -> System.currentTimeMillis() > loaded);
        assertEquals(1, categories.getSelectedItemPosition());
        // The activity must stay open after the switch rather than finish.
        assertFalse(config.isFinishing());
    }

    /**
     * Walks the tree depth first and adds each TextView's text followed by "|". A layout holding
     * TextViews "Lamp" and "On" gives "Lamp|On|", and a view with neither text nor children gives
     * "".
     */
    private static String shown(View view) {
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup skips
        // the loop and adds only its own text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
