/*
 * Tests of access rules: how TimeSpanPeriodMerger sorts and merges periods, the PIN prompts that
 * guard the lock's auto-relock profile when the home has a PIN, and the disarming that the zone
 * selection screen asks for. There is no setUp, so tests that need the backend start Cloud
 * themselves, and tearDown stops it after each test. The PIN helpers find the prompt by its
 * ACCESS_AUTHORIZATION_PIN_DIALOG tag: enterPin answers it once, and answerPin answers every
 * prompt until a condition holds.
 */
package de.eq3.pscc.android.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.profile.access.AccessAuthorizationPeriod;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.profile.accesscontrol.TimeSpanPeriodMerger;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.AutoRelockSettingsActivity;
import de.eq3.pscc.android.ui.settings.security.SecurityZoneSelectionActivity;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ValueHolder;

@RunWith(RobolectricTestRunner.class)
public class AccessRulesTest {

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /**
     * Copies the existing periods into an ArrayList so the merger gets a resizable list, because
     * Arrays.asList alone returns a fixed-size list.
     */
    static List<AccessAuthorizationPeriod> merged(AccessAuthorizationPeriod added, AccessAuthorizationPeriod... existing) {
        return TimeSpanPeriodMerger.insertAndMerge(new ArrayList<>(Arrays.asList(existing)), added);
    }

    static AccessAuthorizationPeriod p(int startHour, int endHour) {
        // Builds a whole-hour period, for example p(6, 10) for 6:00 to 10:00.
        return new AccessAuthorizationPeriod(startHour, 0, endHour, 0);
    }

    /** Added periods are sorted in and merged with every period they overlap or touch. */
    @Test
    public void overlappingPeriodsMerge() {
        // The touching periods 1-2 and 2-3 join into 1-3, and the result is sorted even though 5-6
        // came first.
        assertEquals(Arrays.asList(p(1, 3), p(5, 6)), merged(p(1, 2), p(5, 6), p(2, 3)));
        // An overlap widens the period: 8-12 added to 6-10 gives 6-12.
        assertEquals(Arrays.asList(p(6, 12)), merged(p(8, 12), p(6, 10)));
        // A period inside another, 7-8 within 6-10, leaves 6-10 unchanged.
        assertEquals(Arrays.asList(p(6, 10)), merged(p(7, 8), p(6, 10)));
        // 6-20 covers both 8-10 and 12-14, so a single period remains.
        assertEquals(Arrays.asList(p(6, 20)), merged(p(6, 20), p(8, 10), p(12, 14)));
        // 9-13 overlaps both 6-10 and 12-16, joining all three into 6-16.
        assertEquals(Arrays.asList(p(6, 16)), merged(p(9, 13), p(6, 10), p(12, 16)));
    }

    static void enterPin(AutoRelockSettingsActivity a, String pin) {
        // Waits until the prompt exists before typing, then confirms once.
        Cloud.waitFor("PIN asked", () -> a.getSupportFragmentManager().findFragmentByTag("ACCESS_AUTHORIZATION_PIN_DIALOG") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("ACCESS_AUTHORIZATION_PIN_DIALOG")).getDialog();
        ((EditText) dialog.findViewById(R.id.checkpin_textfield)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Answers each PIN prompt until done holds. */
    static void answerPin(AutoRelockSettingsActivity a, String pin, java.util.function.BooleanSupplier done) {
        Cloud.waitFor("done after PIN", () -> {
            DialogFragment prompt = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ACCESS_AUTHORIZATION_PIN_DIALOG");
            // Only a prompt whose dialog is showing is answered, so a dismissed prompt left in the
            // fragment manager is not clicked again.
            if (prompt != null && prompt.getDialog() != null && prompt.getDialog().isShowing()) {
                ((EditText) prompt.getDialog().findViewById(R.id.checkpin_textfield)).setText(pin);
                ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // The wait ends when done holds, not when a prompt is answered, so each new prompt
            // that appears while waiting gets the PIN too.
            return done.getAsBoolean();
        });
    }

    /** With a home PIN, the lock's profile loads only after the right PIN, and the save carries it. */
    @Test
    public void pinProtectedCallsNeedTheRightPin() throws Exception {
        HMIPApplication app = Cloud.startOnboarded(home -> { });
        // Another client sets the home PIN; waiting for the cache makes the screen ask for it.
        Cloud.post("/hmip/home/setPin", Cloud.otherClient(), "{\"pin\":\"1234\"}");
        Cloud.waitFor("home PIN known", () -> app.getCache().getHome().isPinAssigned());

        AutoRelockSettingsActivity a = Robolectric.buildActivity(AutoRelockSettingsActivity.class,
                AutoRelockSettingsActivity.createIntent(app, AccessControlTest.LOCK, 1)).setup().get();
        Button delay = a.findViewById(R.id.auto_relock_profile_list_header_view_relock_delay_button);
        // A wrong PIN comes first: the screen must ask again and must not show the loaded delay of
        // 3.
        enterPin(a, "9999");
        Cloud.waitFor("asked again", () -> a.getSupportFragmentManager().findFragmentByTag("ACCESS_AUTHORIZATION_PIN_DIALOG") != null
                && !delay.getText().toString().startsWith("3 "));
        assertFalse(delay.getText().toString().startsWith("3 "));
        // With the right PIN the delay loads and shows 3.
        answerPin(a, "1234", () -> delay.getText().toString().startsWith("3 "));
        EventBus.getDefault().post(new ValueHolder(10));
        Cloud.waitFor("delay shown", () -> delay.getText().toString().startsWith("10 "));
        shadowOf(a).clickMenuItem(R.id.action_save_profile);
        // The save asks for the PIN again, and the screen finishing shows it was saved; 10 is
        // stored as 600.0.
        answerPin(a, "1234", a::isFinishing);
        assertEquals(600.0, Cloud.state().get("groups").get("00000000-0000-4000-8000-000000000704")
                .get("autoRelockDelay").asDouble(), 0.1);
    }

    /** Zones are assigned only while disarmed: an armed zone must be switched off first, which closes the screen. */
    @Test
    public void zoneAssignmentNeedsDisarmedZones() throws Exception {
        // The home starts with group G + "501" active.
        HMIPApplication app = Cloud.startOnboarded(home -> ((ObjectNode) home.get("groups").get(SecuritySettingsTest.G + "501")).put("active", true));
        SecurityZoneSelectionActivity a = Robolectric.buildActivity(SecurityZoneSelectionActivity.class,
                new Intent(app, SecurityZoneSelectionActivity.class)).setup().get();
        // Opening the screen first shows a dialog asking to disarm, and its positive button
        // confirms.
        Cloud.waitFor("asked to disarm", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cloud.waitFor("closed after disarming", a::isFinishing);
        // After the confirmation, group 501 is inactive in the backend.
        assertFalse(SecuritySettingsTest.group("501").get("active").asBoolean());
    }
}
