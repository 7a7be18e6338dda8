/*
 * Tests the hallway's door controls. It opens a garage door added to the home, and it unlocks and
 * opens the lock with a profile PIN, with biometrics, with a stale stored PIN and under a
 * biometric lockout. startHome installs the test key store before the base class starts the app.
 * hallwayWithPin makes this client a member of the lock's authorization profile, sets the
 * profile's PIN from another client and opens the hallway's access control page. The tests tap
 * buttons found by their text and wait for the lock channel's lockState. pinDialog returns the PIN
 * dialog fragment or null, so waits can test for it appearing and closing.
 */
package de.eq3.pscc.android.room;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.ArrayList;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.AuthorizationPinDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.AuthorizationPinErrorAlertDialogFragment;
import de.eq3.pscc.android.ui.tabbed_room.TabbedRoomControlActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomDoorLockTest extends RoomTestBase {

    /**
     * Device whose channel 1 lockState the lock tests read.
     */
    static final String LOCK = "3014F711A000000000000041";
    /**
     * Authorization profile group whose clients and PIN the helpers set.
     */
    static final String PROFILE = "00000000-0000-4000-8000-000000000703";
    static final String ACCESS = "00000000-0000-4000-8000-000000000701";
    /**
     * Id of the garage door device that editHome adds.
     */
    static final String GARAGE = "3014F711A000000000000061";

    /** The app keeps its secrets in the device's key store from the start. */
    @Before
    @Override
    public void startHome() throws Exception {
        // Installed before super.startHome, so the app finds this key store from its first use.
        TestKeyStore.install();
        super.startHome();
    }

    /** A garage door drive beside the lock, in the hallway's access control group. */
    @Override
    void editHome(ObjectNode home) {
        // Copies an existing device's JSON, so the new device keeps its other fields; only the id,
        // label, type and the channels below change.
        ObjectNode door = home.with("devices").with("3014F711A000000000000021").deepCopy();
        door.put("id", GARAGE).put("label", "Garage door").put("type", "HOERMANN_DRIVES_MODULE");
        door.with("functionalChannels").with("0").put("deviceId", GARAGE);
        // Channel 1 is built from scratch as a closed door channel that names ACCESS among its
        // groups.
        door.with("functionalChannels").putObject("1").put("index", 1).put("groupIndex", 1).put("label", "")
                .put("deviceId", GARAGE).put("functionalChannelType", "DOOR_CHANNEL").put("doorState", "CLOSED")
                .put("processing", false).putArray("groups").add(ACCESS);
        home.with("devices").set(GARAGE, door);
        for (String group : new String[] {HALLWAY, ACCESS}) {
            // The channel reference goes into both the hallway's and the access control group's
            // channel lists.
            home.with("groups").with(group).withArray("channels").addObject().put("deviceId", GARAGE).put("channelIndex", 1);
        }
    }

    @Test
    public void opensTheGarageDoor() {
        TabbedRoomControlActivity room = openRoom(HALLWAY, "Hallway", UISolution.ACCESS_CONTROL);
        // The garage door is the only row expected in the door list; its up button should open it.
        waitForList(room, R.id.roomcontrol_garagedoor_devicelist, 1).getChildAt(0).findViewById(R.id.door_dev_list_button_up).performClick();
        waitState("door open", s -> channel(s, GARAGE, 1).get("doorState").asText().equals("OPEN"));
    }

    /** The PIN unlocks and is linked to biometrics; the next command asks the biometric prompt
     * (Robolectric's biometric manager reports enrolled biometrics). */
    @Test
    public void unlocksWithThePinThenOpensWithBiometrics() throws Exception {
        TabbedRoomControlActivity room = hallwayWithPin();
        // In this flow the PIN dialog's negative button is the one that links the PIN to
        // biometrics, which the biometric prompt below then shows.
        unlockWithPin(room, DialogInterface.BUTTON_NEGATIVE);
        button(room, R.string.open_lock).performClick();
        Cloud.waitFor("biometric prompt", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitState("open", s -> channel(s, LOCK, 1).get("lockState").asText().equals("OPEN"));
    }

    /** The PIN alone (the dialog's confirm button) unlocks; locking again asks no PIN. */
    @Test
    public void unlocksWithThePin() throws Exception {
        TabbedRoomControlActivity room = hallwayWithPin();
        unlockWithPin(room, DialogInterface.BUTTON_POSITIVE);
        waitForList(room, R.id.roomcontrol_doorlock_devicelist, 1).getChildAt(0).findViewById(R.id.doorlock_dev_list_button_lock).performClick();
        waitState("locked", s -> channel(s, LOCK, 1).get("lockState").asText().equals("LOCKED"));
    }

    /** A PIN kept for biometrics that has since been changed is refused, forgotten and reported. */
    @Test
    public void forgetsAChangedPin() throws Exception {
        TabbedRoomControlActivity room = hallwayWithPin();
        // The app's stored PIN is 1234 while the cloud's PIN becomes 5678, so the biometric path
        // sends a PIN the cloud no longer accepts.
        app.getSettings().storeAuthorizationPin(PROFILE, "1234");
        setPin("5678");
        waitForList(room, R.id.roomcontrol_doorlock_devicelist, 1).getChildAt(0).findViewById(R.id.doorlock_dev_list_button_open).performClick();
        Cloud.waitFor("biometric prompt", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Cloud.waitFor("pin error", () -> room.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AuthorizationPinErrorAlertDialogFragment));
        // The refused PIN must be gone from the app's settings.
        assertNull(app.getSettings().getAuthorizationPin(PROFILE));
    }

    /** While biometrics are locked out, the PIN dialog still offers its cancel button, which closes it. */
    @Test
    public void lockedOutPinDialogCanBeCancelled() throws Exception {
        TabbedRoomControlActivity room = hallwayWithPin();
        // Sixty seconds ahead, so the lockout stays active for the whole test.
        LockoutState.setBiometricLockoutEnd(System.currentTimeMillis() + 60000);
        try {
            button(room, R.string.door_lock_button_unlock).performClick();
            Cloud.waitFor("pin dialog", () -> pinDialog(room) != null);
            Button cancel = ((AlertDialog) pinDialog(room).getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL);
            assertEquals(View.VISIBLE, cancel.getVisibility());
            cancel.performClick();
            Cloud.waitFor("pin dialog closed", () -> pinDialog(room) == null);
        } finally {
            // Reset in finally because LockoutState is static and would otherwise carry the
            // lockout into later tests.
            LockoutState.setBiometricLockoutEnd(0);
        }
    }

    /** This client joins the lock's profile, which gets a PIN; opens the hallway. */
    private TabbedRoomControlActivity hallwayWithPin() throws Exception {
        // Sent as another client, with a body such as {"groupId":"PROFILE","clientIds":["this
        // client's id"]}.
        Cloud.post("/hmip/group/linkedProfile/setClients", Cloud.otherClient(), "{\"groupId\":\"" + PROFILE
                + "\",\"clientIds\":[\"" + app.getSettings().getClientId() + "\"]}");
        setPin("1234");
        // Waits until the app's cache shows the PIN as assigned before the room opens.
        Cloud.waitFor("pin assigned", () ->
                ((AccessAuthorizationProfileGroup) app.getCache().getGroup(PROFILE)).isAuthorizationPinAssigned());
        return openRoom(HALLWAY, "Hallway", UISolution.ACCESS_CONTROL);
    }

    /** Taps unlock, enters the PIN, presses the PIN dialog's button and waits for the lock to open. */
    private void unlockWithPin(TabbedRoomControlActivity room, int button) {
        button(room, R.string.door_lock_button_unlock).performClick();
        // The dialog appears asynchronously, so the fragment is polled for before its AlertDialog
        // is used.
        Cloud.waitFor("pin dialog", () -> pinDialog(room) != null);
        AlertDialog dialog = (AlertDialog) pinDialog(room).getDialog();
        ((EditText) dialog.findViewById(R.id.checkpin_textfield)).setText("1234");
        // The caller picks the button that ends the entry, so one helper covers both the PIN-only
        // path and the biometric-linking path.
        dialog.getButton(button).performClick();
        waitState("unlocked", s -> channel(s, LOCK, 1).get("lockState").asText().equals("UNLOCKED"));
    }

    /** What a user taps for the word on the lock's row: the button showing it, or the button beside it. */
    private static View button(TabbedRoomControlActivity room, int word) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches views whose text merely contains the word, ignoring case,
        // so the next line keeps only an exact match; get throws if there is none.
        waitForList(room, R.id.roomcontrol_doorlock_devicelist, 1).getChildAt(0)
                .findViewsWithText(found, room.getString(word), View.FIND_VIEWS_WITH_TEXT);
        View label = found.stream().filter(v -> room.getString(word).contentEquals(((TextView) v).getText())).findFirst().get();
        // When the exact match is a label rather than a Button, the first child of the label's
        // parent is taken as the button beside it.
        return label instanceof Button ? label : ((ViewGroup) label.getParent()).getChildAt(0);
    }

    private static void setPin(String pin) throws Exception {
        // Posted as the other client, not as the app under test.
        Cloud.post("/hmip/group/linkedProfile/setAuthorizationPin", Cloud.otherClient(),
                "{\"groupId\":\"" + PROFILE + "\",\"authorizationPin\":\"" + pin + "\"}");
    }

    static DialogFragment pinDialog(TabbedRoomControlActivity room) {
        // Returns null when no such fragment is attached; the waits for the dialog appearing and
        // closing both rely on this.
        return (DialogFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AuthorizationPinDialogFragment).findFirst().orElse(null);
    }
}
