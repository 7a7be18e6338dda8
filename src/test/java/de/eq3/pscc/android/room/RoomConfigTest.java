package de.eq3.pscc.android.room;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.room.config.RoomIconConfigurationActivity;
import de.eq3.pscc.android.ui.tabbed_room.TabbedRoomControlActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomConfigTest extends RoomTestBase {

    @Test
    public void renamesTheRoomAndChangesItsIcon() {
        TabbedRoomControlActivity room = openRoom(LIVING, "Living room", null);
        shadowOf(room).clickMenuItem(R.id.action_rename_room);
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
        grid.getChildAt(1).findViewById(R.id.room_icon_card_view).performClick();
        shadowOf(icons).clickMenuItem(R.id.action_save_profile);
        waitState("icon changed", s -> !s.at("/groups/" + LIVING + "/groupIcon").asText().equals("livingroom"));
    }
}
