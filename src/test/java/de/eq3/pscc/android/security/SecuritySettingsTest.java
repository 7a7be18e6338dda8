/*
 * Robolectric tests of the security settings screens: the alarm delay and silent alarm, zone
 * membership of a motion detector, siren group settings and security light groups. setUp starts an
 * onboarded home before each test and tearDown stops it after. Tests call the screens' callbacks
 * directly or click their views, then check the backend groups through group and waitState. Group
 * keys are G followed by a short suffix, and AccessRulesTest reuses G and group.
 */
package de.eq3.pscc.android.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmSignal;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.security.SecurityLightGroupOverviewActivity;
import de.eq3.pscc.android.ui.settings.security.SecuritySettingsActivity;
import de.eq3.pscc.android.ui.settings.security.SecurityZoneSelectionActivity;
import de.eq3.pscc.android.ui.settings.security.SirenGroupSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsTest {

    /**
     * Shared prefix of group keys; for example G + "501" is a full key in the backend's groups
     * map.
     */
    static final String G = "00000000-0000-4000-8000-000000000";
    /**
     * Motion detector whose functional channel 1 is moved between zones.
     */
    static final String MOTION = "3014F711A000000000000052";
    HMIPApplication app;

    @Before
    public void setUp() throws Exception {
        app = Cloud.startOnboarded(home -> { });
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /**
     * Reads a group from the current backend state by suffix; Jackson's get returns null when no
     * such key exists.
     */
    static JsonNode group(String id) throws Exception {
        return Cloud.state().get("groups").get(G + id);
    }

    /**
     * Lets a check that throws checked exceptions, such as a state read, serve as a wait
     * condition; any exception fails the test as an AssertionError that carries it.
     */
    static void waitState(String what, java.util.concurrent.Callable<Boolean> check) {
        Cloud.waitFor(what, () -> {
            try {
                return check.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Delay and silent alarm from the alarm configuration screen. */
    @Test
    public void alarmBehaviour() {
        SecuritySettingsActivity a = Robolectric.buildActivity(SecuritySettingsActivity.class,
                new Intent(app, SecuritySettingsActivity.class)).setup().get();
        // Calls the delay callback as the picker would; 30 must reach zoneActivationDelay of the
        // SECURITY_AND_ALARM functional home.
        a.onDelaySelected(30);
        waitState("delay", () -> Cloud.state().get("home").get("functionalHomes").get("SECURITY_AND_ALARM")
                .get("zoneActivationDelay").asDouble() == 30.0);
        a.findViewById(R.id.securitySettingsLayoutSilentAlarm).performClick();
        Cloud.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) ((RadioGroup) dialog.findViewById(R.id.frag_srb_radioGroup)).getChildAt(0)).setChecked(true);
        // The first radio button is checked before OK, after which both groups 501 and 502 must be
        // silent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitState("silent", () -> group("502").get("silent").asBoolean() && group("501").get("silent").asBoolean());
        // The delay label must read the time_seconds text formatted with 30.
        Cloud.waitFor("shown", () -> a.getString(R.string.time_seconds, 30).equals(
                ((android.widget.TextView) a.findViewById(R.id.securitySettingsButtonZoneActivationDelayLeft)).getText().toString()));
    }

    /** A motion detector moves into the external zone when the screen is left. */
    @Test
    public void assignSensorToExternalZone() throws Exception {
        SecurityZoneSelectionActivity a = Robolectric.buildActivity(SecurityZoneSelectionActivity.class,
                new Intent(app, SecurityZoneSelectionActivity.class)).setup().get();
        // Toggles the motion detector's functional channel 1 through the screen's callback.
        a.onChannelToggled(app.getCache().getDevice(MOTION).getFunctionalChannels().get(1));
        // Leaving with back saves the change, and the screen then finishes.
        a.onBackPressed();
        Cloud.waitFor("screen closed after saving", a::isFinishing);
        // The channel must have moved into 502 and out of 501.
        assertTrue(group("502").get("channels").toString().contains(MOTION));
        assertFalse(group("501").get("channels").toString().contains(MOTION));
    }

    /** The indoor siren row opens the siren screen, whose rows show their titles; it sets the on time and tests a signal. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sirenSettings() throws Exception {
        SecuritySettingsActivity settings = Robolectric.buildActivity(SecuritySettingsActivity.class,
                new Intent(app, SecuritySettingsActivity.class)).setup().get();
        settings.findViewById(R.id.security_settings_layout_indoor_sirens).performClick();
        // The tap on the indoor sirens row starts the siren screen, which is built from that same
        // intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SirenGroupSettingsActivity.class.getName(), next.getComponent().getClassName());
        SirenGroupSettingsActivity a = Robolectric.buildActivity(SirenGroupSettingsActivity.class, next).setup().get();
        // Each title must appear exactly once, be shown at the screen size set by @Config, and sit
        // in a view whose parent has a click listener.
        for (int title : new int[] {R.string.asir_acoustic_feedback, R.string.title_activity_signal_siren_acoustical,
                R.string.title_activity_signal_siren_optical, R.string.title_activity_siren_on_time}) {
            ArrayList<View> found = new ArrayList<>();
            a.getWindow().getDecorView().findViewsWithText(found, a.getString(title), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(a.getString(title), 1, found.size());
            assertTrue(a.getString(title), found.get(0).isShown() && ((View) found.get(0).getParent()).hasOnClickListeners());
        }
        // The on time of 120.0 must reach group 601's onTime.
        a.onTimeSelected(120.0);
        waitState("on time", () -> group("601").path("onTime").asDouble() == 120.0);
        // After one signal is tested and another confirmed, group 601 must end up holding the
        // confirmed one.
        a.onAcousticSignalTested(AlarmSignal.FREQUENCY_RISING);
        a.onAcousticSignalConfirmed(AlarmSignal.FREQUENCY_FALLING);
        waitState("signal", () -> "FREQUENCY_FALLING".equals(group("601").path("signalAcoustic").asText()));
    }

    /** The siren screen keeps its group when it is recreated, e.g. on rotation. */
    @Test
    public void sirenSettingsAfterRecreation() {
        // The screen is recreated before any use, so the group passed to createIntent must survive
        // recreation for the on time to reach 601.
        SirenGroupSettingsActivity a = Robolectric.buildActivity(SirenGroupSettingsActivity.class,
                SirenGroupSettingsActivity.createIntent(app, G + "601", "SIREN")).setup().recreate().get();
        a.onTimeSelected(120.0);
        waitState("on time", () -> group("601").path("onTime").asDouble() == 120.0);
    }

    /** A door channel counts for the alarm lights, as their dialog offers it, but not for the panic lights. */
    @Test
    public void securityLightGroupCountsDoorForAlarmOnly() throws Exception {
        // Starts the home again with channel 1 of that device typed as DOOR_CHANNEL.
        app = Cloud.startOnboarded(home -> ((ObjectNode) home.get("devices")
                .get("3014F711A000000000000022").get("functionalChannels").get("1")).put("functionalChannelType", "DOOR_CHANNEL"));
        SecurityLightGroupOverviewActivity a = Robolectric.buildActivity(SecurityLightGroupOverviewActivity.class,
                new Intent(app, SecurityLightGroupOverviewActivity.class)).setup().get();
        // Waits until the panic count text is filled in, then reads both counts.
        Cloud.waitFor("counted", () -> ((TextView) a.findViewById(R.id.securityLightGroupsButtonPanicLeft)).length() > 0);
        // The door channel counts among the alarm candidates, giving two, but not among the panic
        // ones, giving one.
        assertEquals("0 / 2", ((TextView) a.findViewById(R.id.securityLightGroupsButtonAlarmLeft)).getText().toString());
        assertEquals("0 / 1", ((TextView) a.findViewById(R.id.securityLightGroupsButtonPanicLeft)).getText().toString());
    }

    /** The coffee machine becomes an alarm light. */
    @Test
    public void securityLightGroup() {
        SecurityLightGroupOverviewActivity a = Robolectric.buildActivity(SecurityLightGroupOverviewActivity.class,
                new Intent(app, SecurityLightGroupOverviewActivity.class)).setup().get();
        // Opens the alarm light choice, then selects channel 1 of that device through the
        // callback.
        a.findViewById(R.id.securityLightGroupsLayoutAlarm).performClick();
        a.onChannelsSelected(Collections.singleton(new ChannelIdentifier("3014F711A000000000000022", 1)));
        // Group 602 must then contain the device's channel.
        waitState("alarm lights", () -> group("602").get("channels").toString().contains("3014F711A000000000000022"));
    }
}
