package de.eq3.pscc.android.room;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.AuthorizationPinDialogFragment;
import de.eq3.pscc.android.ui.tabbed_room.TabbedRoomControlActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomDoorLockTest extends RoomTestBase {

    static final String LOCK = "3014F711A000000000000041";
    static final String PROFILE = "00000000-0000-4000-8000-000000000703";

    @Test
    public void unlocksTheDoorWithThePin() throws Exception {
        // this client joins the lock's profile, which gets a PIN
        String other = Cloud.otherClient();
        Cloud.post("/hmip/group/linkedProfile/setClients", other, "{\"groupId\":\"" + PROFILE
                + "\",\"clientIds\":[\"" + app.getSettings().getClientId() + "\"]}");
        Cloud.post("/hmip/group/linkedProfile/setAuthorizationPin", other,
                "{\"groupId\":\"" + PROFILE + "\",\"authorizationPin\":\"1234\"}");
        Cloud.waitFor("pin assigned", () ->
                ((AccessAuthorizationProfileGroup) app.getCache2().getGroup(PROFILE)).isAuthorizationPinAssigned());

        TabbedRoomControlActivity room = openRoom(HALLWAY, "Hallway", UISolution.ACCESS_CONTROL);
        RecyclerView locks = waitForList(room, R.id.roomcontrol_doorlock_devicelist, 1);
        locks.getChildAt(0).findViewById(R.id.doorlock_dev_list_button_unlock).performClick();
        Cloud.waitFor("pin dialog", () -> pinDialog(room) != null);
        AlertDialog dialog = (AlertDialog) pinDialog(room).getDialog();
        ((EditText) dialog.findViewById(R.id.checkpin_textfield)).setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitState("unlocked", s -> channel(s, LOCK, 1).get("lockState").asText().equals("UNLOCKED"));

    }

    static DialogFragment pinDialog(TabbedRoomControlActivity room) {
        return (DialogFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AuthorizationPinDialogFragment).findFirst().orElse(null);
    }
}
