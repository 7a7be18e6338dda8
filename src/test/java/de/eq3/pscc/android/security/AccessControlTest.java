/*
 * Robolectric tests of the access-control screens, run against the Cloud helper's backend. setUp
 * starts an onboarded home before each test and tearDown stops it after. Each test builds
 * activities with Robolectric, waits on UI or backend conditions through Cloud.waitFor, and checks
 * the resulting groups in Cloud.state(). The helpers next and rows step through the setup wizard,
 * and groupLabelled finds a saved profile by its label. Error cases stub a backend path with a 500
 * answer and check that the progress dialog closes. Auto-relock cases change the delay through
 * EventBus ValueHolder events and read the shown or stored value back.
 */
package de.eq3.pscc.android.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.AccessAuthorizationDetailActivity;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.AccessAuthorizationOverviewActivity;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.TimeProfileSettingsActivity;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.AutoRelockSettingsActivity;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ValueHolder;
import de.eq3.pscc.android.ui.wizard.setup.access_authorization.AccessAuthorizationSetupWizardActivity;
import de.eq3.pscc.android.ui.wizard.setup.access_authorization.ChooseAccessAuthorizationForActuatorActivity;
import de.eq3.pscc.android.ui.wizard.setup.access_authorization.SetAccessAuthorizationClientsAndSensorsFragment;
import androidx.fragment.app.Fragment;
import de.eq3.pscc.android.ui.boilerplate.SingleValuePickerWheelDialogFragment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccessControlTest {

    /**
     * Device id of the lock used by the lock-related tests here; AccessRulesTest reuses it.
     */
    static final String LOCK = "3014F711A000000000000041";
    /**
     * Set again by setUp for each test; its settings give this app's client id, and its cache
     * shows whether the home has a PIN.
     */
    HMIPApplication app;

    @Before
    public void setUp() throws Exception {
        // The lambda that may edit the home before start does nothing, so every test here begins
        // with the home unchanged.
        app = Cloud.startOnboarded(home -> { });
    }

    @After
    public void tearDown() {
        // Stopping after each test lets the next setUp start from fresh backend state.
        Cloud.stop();
    }

    /**
     * Walks the groups in the backend state and returns the first one whose label equals the given
     * one, or null when none matches.
     */
    static JsonNode groupLabelled(String label) throws Exception {
        for (JsonNode group : Cloud.state().get("groups")) {
            if (label.equals(group.path("label").asText())) {
                return group;
            }
        }
        return null;
    }

    /**
     * Moves the wizard one step: taps continue, then waits under the given name until
     * Cloud.frame(wizard) and the step's own condition both hold.
     */
    static void next(android.app.Activity wizard, String what, java.util.function.BooleanSupplier shown) {
        wizard.findViewById(R.id.continue_button).performClick();
        Cloud.waitFor(what, () -> Cloud.frame(wizard) && shown.getAsBoolean());
    }

    /**
     * Steps without a value_list_view return null here, so callers check for null before counting
     * rows.
     */
    static RecyclerView rows(android.app.Activity wizard) {
        return wizard.findViewById(R.id.value_list_view);
    }

    /**
     * A tap on the overview's "Family" row opens its detail; the overview's add button starts the
     * wizard, which creates the profile, takes the lock, this app as client and a group PIN, and offers the
     * time profile, which saves a period. Clients paired later are not added to it.
     */
    @Test
    public void accessAuthorizationWizard() throws Exception {
        AccessAuthorizationOverviewActivity overview = Robolectric.buildActivity(AccessAuthorizationOverviewActivity.class,
                new Intent(app, AccessAuthorizationOverviewActivity.class)).setup().get();
        RecyclerView profiles = overview.findViewById(R.id.access_authorization_list_view);
        // Exactly one profile row must be listed before the row is tapped.
        Cloud.waitFor("profiles listed", () -> Cloud.frame(overview) && profiles.getChildCount() == 1);
        profiles.getChildAt(0).performClick(); // the "Family" row, where a tap on its title lands
        // getNextStartedActivity removes the intent it returns, so taking the detail's intent here
        // leaves the wizard's intent as the next one after the add button.
        assertEquals(AccessAuthorizationDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        overview.findViewById(R.id.access_authorization_overview_add_button).performClick();
        // The wizard is built from the intent that the add button started, so it gets whatever
        // extras the overview put on it.
        AccessAuthorizationSetupWizardActivity wizard = Robolectric.buildActivity(AccessAuthorizationSetupWizardActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) wizard.findViewById(R.id.edit_text)).setText("Guests");
        // The name is typed before continuing; the actuator step must show one row, which the
        // final assertion shows to be the lock.
        next(wizard, "actuator step", () -> rows(wizard) != null && rows(wizard).getChildCount() == 1);
        rows(wizard).getChildAt(0).performClick();
        // The clients step is recognised by its fragment type as well as by a one-row list,
        // because the actuator step before it also had one row in value_list_view.
        next(wizard, "clients step", () -> wizard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                instanceof SetAccessAuthorizationClientsAndSensorsFragment && rows(wizard) != null && rows(wizard).getChildCount() == 1);
        // Selects the only client row; the clientIds assertion shows it is this app.
        rows(wizard).getChildAt(0).performClick();
        // The PIN step is recognised by its second field, and both fields get the same PIN.
        next(wizard, "PIN step", () -> wizard.findViewById(R.id.edit_text_2) != null);
        ((EditText) wizard.findViewById(R.id.edit_text_1)).setText("1357");
        ((EditText) wizard.findViewById(R.id.edit_text_2)).setText("1357");
        next(wizard, "profile step", () -> wizard.findViewById(R.id.change_profile_button) != null);

        // The button starts the time profile screen, which is then built from that intent.
        wizard.findViewById(R.id.change_profile_button).performClick();
        TimeProfileSettingsActivity times = Robolectric.buildActivity(TimeProfileSettingsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Right after setup the latest dialog is the loading dialog; it is kept so the later waits
        // can tell it apart from the time picker.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        Cloud.waitFor("profile loaded", () -> !loading.isShowing());
        android.widget.ListView days = times.findViewById(R.id.auto_relock_list_view);
        // More than one child means at least one day row exists below the header.
        Cloud.waitFor("days listed", () -> Cloud.frame(times) && days.getChildCount() > 1);
        days.getChildAt(1).performClick(); // Monday, below the header
        times.findViewById(R.id.auto_relock_detail_button_add).performClick();
        // The picker counts as open once the latest dialog is no longer the loading one.
        Cloud.waitFor("time picker", () -> ShadowDialog.getLatestDialog() != loading);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.two_time_picker_first_picker)).setHour(8);
        // Only the start hour is set; the end gets 12:00, matching the Monday period checked at
        // the end.
        TimePicker end = picker.findViewById(R.id.two_time_picker_second_picker);
        end.setHour(12);
        end.setMinute(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The periods list turns visible once the new period has been added.
        Cloud.waitFor("period shown", () -> times.findViewById(R.id.auto_relock_detail_view_periods_list).getVisibility() == View.VISIBLE);
        // Back leaves the day's detail, then the save action saves the whole profile; the screen
        // finishing marks the save as done.
        times.onBackPressed();
        shadowOf(times).clickMenuItem(R.id.action_save_profile);
        Cloud.waitFor("profile saved", times::isFinishing);
        // Back in the wizard, continue finishes it with the result code checked below.
        wizard.findViewById(R.id.continue_button).performClick();
        assertEquals(27, shadowOf(wizard).getResultCode()); // 27: the wizard completed

        JsonNode group = groupLabelled("Guests");
        // The new profile holds exactly one channel, channel 2 of the lock.
        assertEquals("[{\"deviceId\":\"" + LOCK + "\",\"channelIndex\":2}]", group.get("channels").toString());
        // only the client chosen: the observer paired since (Cloud.state) joins no profile by itself
        assertEquals("[\"" + app.getSettings().getClientId() + "\"]", group.get("clientIds").toString());
        assertTrue(group.get("authorizationPinAssigned").asBoolean());
        // Another client reads the profile through the PIN-protected endpoint; Monday's first
        // period must run from 8:00 to hour 12, and startsWith leaves the end minute and the later
        // fields unchecked.
        assertTrue(Cloud.post("/hmip/group/profile/getProfilePinProtected",
                Cloud.otherClient(), "{\"groupId\":\"" + group.get("id").asText() + "\"}").path("periods").path("MONDAY").toString().startsWith("[{\"startHour\":8,\"startMinute\":0,\"endHour\":12,"));
    }

    /** When the clients step cannot list the assignables, its progress dialog closes. */
    @Test
    public void clientsStepClosesItsProgressOnError() throws Exception {
        // Opens the wizard directly, without going through the overview.
        AccessAuthorizationSetupWizardActivity wizard = Robolectric.buildActivity(AccessAuthorizationSetupWizardActivity.class,
                new Intent(app, AccessAuthorizationSetupWizardActivity.class)).setup().get();
        ((EditText) wizard.findViewById(R.id.edit_text)).setText("Guests");
        next(wizard, "actuator step", () -> rows(wizard) != null && rows(wizard).getChildCount() == 1);
        rows(wizard).getChildAt(0).performClick();
        // The 500 answer without a body is set only after the actuator step has loaded, so only
        // the clients step's request meets it.
        Cloud.stub().answer("/hmip/group/linkedProfile/listAssignables", 500, null);
        // The wait ends once the stub has recorded the request, because a refused step shows no
        // new list to wait for.
        next(wizard, "clients step refused", () -> !Cloud.stub().received("/hmip/group/linkedProfile/listAssignables").isEmpty());
        // Every ProgressDialog shown so far must no longer be showing.
        Cloud.waitFor("progress closed", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
    }

    /** When adding the lock to a profile fails without an error body, the progress closes. */
    @Test
    public void lockToProfileClosesItsProgressOnError() throws Exception {
        // The lock's id goes in the ACCESS_CONTROL_ACTUATOR_DEVICE extra, so the screen offers
        // profiles for that lock.
        ChooseAccessAuthorizationForActuatorActivity a = Robolectric.buildActivity(ChooseAccessAuthorizationForActuatorActivity.class,
                new Intent(app, ChooseAccessAuthorizationForActuatorActivity.class).putExtra("ACCESS_CONTROL_ACTUATOR_DEVICE", LOCK)).setup().get();
        Cloud.waitFor("profiles listed", () -> Cloud.frame(a) && rows(a).getChildCount() == 1);
        rows(a).getChildAt(0).performClick();
        // The failing answer is set after the row is chosen, so only the save's setActorChannels
        // request meets it.
        Cloud.stub().answer("/hmip/group/linkedProfile/setActorChannels", 500, null);
        shadowOf(a).clickMenuItem(R.id.action_save_profile);
        Cloud.waitFor("assignment refused", () -> !Cloud.stub().received("/hmip/group/linkedProfile/setActorChannels").isEmpty());
        Cloud.waitFor("progress closed", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
    }

    /** The relock delay goes to the lock's auto-relock group on save. */
    @Test
    public void autoRelockDelay() throws Exception {
        AutoRelockSettingsActivity a = Robolectric.buildActivity(AutoRelockSettingsActivity.class,
                AutoRelockSettingsActivity.createIntent(app, LOCK, 1)).setup().get();
        Button delay = a.findViewById(R.id.auto_relock_profile_list_header_view_relock_delay_button);
        // The label begins with the delay number; the trailing space keeps "3" from also matching
        // labels such as "30".
        Cloud.waitFor("loaded", () -> delay.getText().toString().startsWith("3 "));
        // Posting a ValueHolder on the default EventBus delivers the picked value the way the
        // picker would, without driving the wheel.
        EventBus.getDefault().post(new ValueHolder(5));
        Cloud.waitFor("delay shown", () -> delay.getText().toString().startsWith("5 "));
        shadowOf(a).clickMenuItem(R.id.action_save_profile);
        Cloud.waitFor("saved", a::isFinishing);
        // The stored delay is the picked value times 60: 5 becomes 300.0, and 10 becomes 600.0 in
        // AccessRulesTest.
        assertEquals(300.0, Cloud.state().get("groups").get("00000000-0000-4000-8000-000000000704")
                .get("autoRelockDelay").asDouble(), 0.1);
    }

    /** Turning the device while the relock delay picker is open keeps its OK taking the delay. */
    @Test
    public void autoRelockDelayPickedAfterRecreationIsTaken() throws Exception {
        // The controller is kept, rather than only the activity, so the test can recreate the
        // activity later.
        ActivityController<AutoRelockSettingsActivity> c = Robolectric.buildActivity(
                AutoRelockSettingsActivity.class, AutoRelockSettingsActivity.createIntent(app, LOCK, 1)).setup();
        Cloud.waitFor("loaded", () -> ((Button) c.get().findViewById(R.id.auto_relock_profile_list_header_view_relock_delay_button))
                .getText().toString().startsWith("3 "));
        // Opens the delay picker before recreation, so the picker outlives the old activity.
        c.get().findViewById(R.id.auto_relock_profile_list_header_view_relock_delay_button).performClick();
        Cloud.waitFor("picker", () -> true);
        // recreate replaces the activity and its views, so the button is looked up again from
        // c.get() and the wait for "3 " is repeated for the new instance.
        c.recreate();
        Button delay = c.get().findViewById(R.id.auto_relock_profile_list_header_view_relock_delay_button);
        Cloud.waitFor("loaded again", () -> delay.getText().toString().startsWith("3 "));
        // The picker is a child fragment of one of the activity's fragments, so both fragment
        // managers are walked; after recreation these belong to the new instance.
        for (Fragment screen : c.get().getSupportFragmentManager().getFragments()) {
            for (Fragment shown : screen.getChildFragmentManager().getFragments()) {
                // onValueChange(null, 3, 5) moves the wheel from 3 to 5 without a view, then OK
                // confirms, and the new screen's label must follow.
                if (shown instanceof SingleValuePickerWheelDialogFragment) {
                    ((SingleValuePickerWheelDialogFragment) shown).onValueChange(null, 3, 5);
                    ((AlertDialog) ((DialogFragment) shown).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
            }
        }
        Cloud.waitFor("delay shown", () -> delay.getText().toString().startsWith("5 "));
    }

    /** A pause without a stop, e.g. in multi-window, keeps the screen showing changes after resume. */
    @Test
    public void autoRelockShowsChangesAfterPauseAndResume() throws Exception {
        ActivityController<AutoRelockSettingsActivity> c = Robolectric.buildActivity(
                AutoRelockSettingsActivity.class, AutoRelockSettingsActivity.createIntent(app, LOCK, 1)).setup();
        Button delay = c.get().findViewById(R.id.auto_relock_profile_list_header_view_relock_delay_button);
        Cloud.waitFor("loaded", () -> delay.getText().toString().startsWith("3 "));
        // Pause then resume without a stop in between; an event posted after resume must still
        // update the label.
        c.pause().resume();
        EventBus.getDefault().post(new ValueHolder(5));
        Cloud.waitFor("delay shown", () -> delay.getText().toString().startsWith("5 "));
    }

    /** Cancelling the PIN asked on save leaves the screen open, as nothing was saved. */
    @Test
    public void autoRelockStaysOpenWhenThePinIsCancelled() throws Exception {
        AutoRelockSettingsActivity a = Robolectric.buildActivity(AutoRelockSettingsActivity.class,
                AutoRelockSettingsActivity.createIntent(app, LOCK, 1)).setup().get();
        Button delay = a.findViewById(R.id.auto_relock_profile_list_header_view_relock_delay_button);
        Cloud.waitFor("loaded", () -> delay.getText().toString().startsWith("3 "));
        // Another client sets a home PIN, and the wait lasts until this app's cache reports it, so
        // the save below asks for a PIN.
        Cloud.post("/hmip/home/setPin", Cloud.otherClient(), "{\"pin\":\"1234\"}");
        Cloud.waitFor("home PIN known", () -> app.getCache().getHome().isPinAssigned());
        EventBus.getDefault().post(new ValueHolder(5));
        Cloud.waitFor("delay shown", () -> delay.getText().toString().startsWith("5 "));
        shadowOf(a).clickMenuItem(R.id.action_save_profile);
        // The PIN prompt is found by its fragment tag once the save has asked for it.
        Cloud.waitFor("PIN asked", () -> a.getSupportFragmentManager().findFragmentByTag("ACCESS_AUTHORIZATION_PIN_DIALOG") != null);
        DialogFragment pin = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ACCESS_AUTHORIZATION_PIN_DIALOG");
        ((AlertDialog) pin.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the pending main-looper work, so a finish caused by the cancel would already have
        // happened before the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
    }
}
