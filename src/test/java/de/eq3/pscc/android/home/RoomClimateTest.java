/*
 * Drives the living room's climate page through its real UI against the test cloud, then checks
 * the cloud's resulting state. openLivingRoom opens the home screen and posts the room-card event,
 * and chooseProfile clicks through the profile dialog. Each test acts and then waits until the
 * cloud state, read under GROUP, matches. The party test also waits on the page's profile label,
 * because the page must follow changes made by another client as well as its own.
 */
package de.eq3.pscc.android.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Date;

import de.eq3.cbcs.platform.api.dto.model.common.ThermostatMode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.room.indoorclimate.PartyModeActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.RoomSolutionEvent;

/** The living room's climate page, opened from the home screen as a tap on its room card does. */
@RunWith(RobolectricTestRunner.class)
public class RoomClimateTest extends HomeTestBase {

    /**
     * Path prefix of the heating group's fields in the cloud state, so GROUP + "boostMode" reads
     * its boost flag.
     */
    private static final String GROUP = "/groups/" + HEATING + "/";

    private Activity openLivingRoom() {
        openHome();
        // the cards are in label order: Hallway, Kitchen, Living room
        EventBus.getDefault().post(new RoomSolutionEvent(2, UISolution.INDOOR_CLIMATE));
        Activity room = next();
        // The page counts as open once its boost control exists, since the tests click views on it
        // right away.
        Cloud.waitFor("climate page", () -> room.findViewById(R.id.roomControlBoost) != null);
        return room;
    }

    /** Picks an entry of the profile dialog: profiles 1-3, then manual, then party. */
    private static void chooseProfile(Activity room, int index) {
        room.findViewById(R.id.current_profile_container).performClick();
        // The latest dialog may still be none or another kind, so the wait checks its type before
        // the cast below.
        Cloud.waitFor("profile dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.frag_srb_radioGroup)).getChildAt(index).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void boostsTheRoom() {
        openLivingRoom().findViewById(R.id.roomControlBoost).performClick();
        waitState("boost", s -> s.at(GROUP + "boostMode").asBoolean());
    }

    @Test
    public void switchesToManualAndBackToAProfile() {
        Activity room = openLivingRoom();
        // Index 3 is the manual entry.
        chooseProfile(room, 3);
        waitState("manual", s -> s.at(GROUP + "controlMode").asText().equals("MANUAL"));
        // The app's cache must also hold MANUAL before the dialog is opened again, so choosing a
        // profile next is a real change from manual mode.
        Cloud.waitFor("manual pushed", () ->
                ((HeatingGroup) app.getCache().getGroup(HEATING)).getControlMode() == ThermostatMode.MANUAL);
        // Index 1 is the second profile, hence PROFILE_2 with the control mode back at AUTOMATIC.
        chooseProfile(room, 1);
        waitState("profile 2", s -> s.at(GROUP + "activeProfile").asText().equals("PROFILE_2")
                && s.at(GROUP + "controlMode").asText().equals("AUTOMATIC"));
    }

    @Test
    public void startsAndEndsPartyMode() throws IOException {
        Activity room = openLivingRoom();
        // Index 4 is the party entry, which starts PartyModeActivity rather than changing the mode
        // at once.
        chooseProfile(room, 4);
        Cloud.waitFor("idle", () -> true);
        Activity party = next();
        assertEquals(PartyModeActivity.class, party.getClass());
        // One next click comes before the arc is touched and one after it; the cloud is checked
        // only after the second.
        party.findViewById(R.id.next).performClick();
        // a touch just right of the arc's gap takes it to its top: 30 °C
        View arc = party.findViewById(R.id.roomConfigurationArcView);
        // On a view 400 wide and 200 high the touch lands at x = 200 + 50 = 250 and y = 200, right
        // of centre on the bottom edge.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f + arc.getHeight() / 4f, arc.getHeight(), 0);
        arc.dispatchTouchEvent(touch);
        // The same event object is reused as the up event, so the gesture ends where it began.
        touch.setAction(MotionEvent.ACTION_UP);
        arc.dispatchTouchEvent(touch);
        party.findViewById(R.id.next).performClick();
        // The party runs in ECO control mode at the 30 °C picked on the arc.
        waitState("party", s -> s.at(GROUP + "partyMode").asBoolean() && s.at(GROUP + "controlMode").asText().equals("ECO")
                && s.at(GROUP + "setPointTemperature").asDouble() == 30);
        Cloud.waitFor("room shows the party", () -> room.getString(R.string.party_mode)
                .equals(((TextView) room.findViewById(R.id.current_profile_textview)).getText().toString()));

        chooseProfile(room, 4); // the party entry again offers to end the party
        Cloud.waitFor("idle", () -> true);
        // Consumes the activity the party entry started; the end offer is then looked for as the
        // latest dialog.
        next();
        Cloud.waitFor("end offered", () -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitState("party over", s -> !s.at(GROUP + "partyMode").asBoolean() && s.at(GROUP + "controlMode").asText().equals("AUTOMATIC"));

        // a party ends by itself at its end time: another client starts one until tomorrow, then moves its end
        // to this minute (the app offers a quarter hour ahead at the soonest); the room shows its profile again
        TextView profile = room.findViewById(R.id.current_profile_textview);
        // The label must first leave the party text, so that before records the profile name and
        // not the party.
        Cloud.waitFor("room shows the profile", () -> !room.getString(R.string.party_mode).contentEquals(profile.getText()));
        String before = profile.getText().toString();
        // 86,400,000 ms puts the end 24 hours ahead.
        partyUntil(new Date(System.currentTimeMillis() + 86400000));
        Cloud.waitFor("room shows the party", () -> room.getString(R.string.party_mode).contentEquals(profile.getText()));
        partyUntil(new Date());
        // The page must go back to the recorded profile text without any action in the app.
        Cloud.waitFor("room shows the profile again", () -> before.contentEquals(profile.getText()));
        waitState("party ended", s -> !s.at(GROUP + "partyMode").asBoolean() && s.at(GROUP + "controlMode").asText().equals("AUTOMATIC"));
    }

    /**
     * Starts a party on the heating group at 25.0 °C until end, posted as another client so the
     * app only learns of it from the cloud; the end time is formatted with
     * DateFormats.DATE_TIME_FORMAT.
     */
    private static void partyUntil(Date end) throws IOException {
        Cloud.post("/hmip/group/heating/activatePartyMode", Cloud.otherClient(), "{\"groupId\":\"" + HEATING
                + "\",\"temperature\":25.0,\"endTime\":\"" + DateFormats.DATE_TIME_FORMAT.format(end) + "\"}");
    }
}
