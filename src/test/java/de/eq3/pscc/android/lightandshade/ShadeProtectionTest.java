/*
 * Robolectric UI tests for the light and shade protection settings: lock-out, wind, overheat, rain
 * and smoke alarm. Each test runs against the test cloud from Cloud, whose home is edited by
 * ShadeHome.addSensors, and then checks the rule group written to the cloud state. Robolectric
 * does not launch activities from clicks, so each click's started intent is taken from the
 * application (next, getNextStartedActivity) and built by hand. Because list loading and saving
 * are asynchronous, Cloud.waitFor polls for each result before the next step. The helpers
 * firstCheckBox, tick, pickTemperature and state hold the clicking and reading that the tests
 * share.
 */
package de.eq3.pscc.android.lightandshade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.view.OpenArcView;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.ShadowConfigurationActivity;
import de.eq3.pscc.android.data.model.groups.OverHeatProtectionRuleGroup;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.lockoutprotection.LockoutSetupActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.overheatprotection.OverHeatProtectionConfigurationActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.overheatprotection.OverHeatProtectionOverviewActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.rainprotection.RainProtectionActuatorSelectionActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.rainprotection.RainProtectionConfigurationActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.rainprotection.RainProtectionOverviewActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.rainprotection.RainProtectionSensorSelectionActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection.WindProtectionActuatorSelectionActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection.WindProtectionConfigurationActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection.WindProtectionOverviewActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection.WindProtectionSensorSelectionActivity;

@RunWith(RobolectricTestRunner.class)
public class ShadeProtectionTest {

    /**
     * Set anew in setUp for each test; it is the context for intents, and its shadow records the
     * activities that clicks start.
     */
    HMIPApplication app;

    @Before
    public void setUp() throws Exception {
        // The home gets the weather sensor and smoke detector from ShadeHome, so the wind and rain
        // sensor lists and the smoke rule have devices to offer.
        app = Cloud.startOnboarded(ShadeHome::addSensors);
    }

    @After
    public void tearDown() {
        // Stops the cloud started in setUp, so no state from one test's home carries into the
        // next.
        Cloud.stop();
    }

    /**
     * Depth-first, pre-order search that returns the view itself if it is a CheckBox, else the
     * first CheckBox among its descendants.
     */
    static CheckBox firstCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the first CheckBox in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = firstCheckBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when there is no CheckBox anywhere below; a null view also ends here, because
        // instanceof is false for null.
        return null;
    }

    /** A lock-out protection rule for the blind; choosing its sensors keeps the blind in the rule. */
    @Test
    public void lockoutProtection() throws Exception {
        ShadowConfigurationActivity config = Robolectric.buildActivity(ShadowConfigurationActivity.class,
                new Intent(app, ShadowConfigurationActivity.class)).setup().get();
        // The click only records the start of LockoutSetupActivity; the next line builds it from
        // that recorded intent.
        config.findViewById(R.id.shadow_config_lockout_layout).performClick();
        LockoutSetupActivity a = Robolectric.buildActivity(LockoutSetupActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The plus button begins a new rule, and the actuator list loads asynchronously into
        // fragmentContainer.
        a.findViewById(R.id.button_plus).performClick();
        // Cloud.frame(a) is evaluated before the CheckBox search, which runs only while frame
        // returns true.
        Cloud.waitFor("actuators listed", () -> Cloud.frame(a) && firstCheckBox(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView()) != null);
        // Ticks the first listed actuator; the final assertion expects device
        // 3014F711A000000000000031 in the rule, so that blind must be listed first.
        firstCheckBox(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView()).performClick();
        // Confirming with an actuator ticked creates the rule; getRuleGroupId stays null until the
        // cloud answers.
        a.findViewById(R.id.lockout_choose_member_button).performClick();
        Cloud.waitFor("rule created", () -> a.getRuleGroupId() != null);
        // The id is read once here, because later steps replace the fragment.
        String ruleId = a.getRuleGroupId();
        // The class-name check ensures the CheckBox is taken from the sensor fragment, not from
        // the actuator list that may still be shown.
        Cloud.waitFor("sensors listed", () -> Cloud.frame(a) && firstCheckBox(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView()) != null
                && a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass().getSimpleName().contains("Sensors"));
        firstCheckBox(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView()).performClick();
        a.findViewById(R.id.lockout_choose_member_button).performClick();
        // The activity hides the container (GONE) once member selection is done, which marks the
        // end of the save.
        Cloud.waitFor("back on the overview", () -> a.findViewById(R.id.fragmentContainer).getVisibility() == View.GONE);
        // Groups in the cloud state are keyed by id, the same layout that ShadeHome.addGroup
        // writes.
        JsonNode rule = Cloud.state().get("groups").get(ruleId);
        // A prefix check, so any rule type beginning LOCK_OUT_PROTECTION passes.
        assertTrue(rule.get("type").asText().startsWith("LOCK_OUT_PROTECTION"));
        // The blind is still a member after the sensor step, so choosing sensors did not replace
        // the actuators.
        assertTrue(rule.get("channels").toString().contains("3014F711A000000000000031"));
    }

    /** The lock-out rule's choose button stays off until an actuator is ticked. */
    @Test
    public void lockoutWaitsForAnActuator() throws Exception {
        // Opened directly through createIntent, without the configuration screen in between.
        LockoutSetupActivity a = Robolectric.buildActivity(LockoutSetupActivity.class, LockoutSetupActivity.createIntent(app)).setup().get();
        a.findViewById(R.id.button_plus).performClick();
        Cloud.waitFor("actuators listed", () -> Cloud.frame(a) && firstCheckBox(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView()) != null);
        // No actuator ticked yet, so the button must be off; one tick is enough to turn it on.
        assertFalse(a.findViewById(R.id.lockout_choose_member_button).isEnabled());
        firstCheckBox(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView()).performClick();
        assertTrue(a.findViewById(R.id.lockout_choose_member_button).isEnabled());
    }

    <T extends android.app.Activity> T next(Class<T> type) {
        // Takes the next recorded start from the application and builds and sets up that activity.
        // Each call consumes one intent, so the calls must follow the clicks that caused them, in
        // order.
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** A wind protection rule for the blind, with the weather sensor and a wind speed threshold. */
    @Test
    public void windProtection() throws Exception {
        Robolectric.buildActivity(ShadowConfigurationActivity.class).setup().get()
                .findViewById(R.id.shadow_config_storm_layout).performClick();
        // The plus button on the overview starts actuator selection for a new wind rule.
        next(WindProtectionOverviewActivity.class).findViewById(R.id.group_overview_activity_button_plus).performClick();
        WindProtectionActuatorSelectionActivity actuators = next(WindProtectionActuatorSelectionActivity.class);
        // The list needs a layout pass before its rows exist as children.
        Cloud.frame(actuators);
        firstCheckBox(actuators.findViewById(R.id.channel_group_list)).performClick();
        actuators.findViewById(R.id.okButton).performClick();
        // The actuator screen finishes once the rule has been created, and only then is the
        // configuration screen started.
        Cloud.waitFor("rule created", actuators::isFinishing);
        WindProtectionConfigurationActivity rule = next(WindProtectionConfigurationActivity.class);
        String ruleId = rule.getIntent().getStringExtra("EXTRA_GROUP_ID");
        // The rule must be in the app cache before its threshold and sensor are edited.
        Cloud.waitFor("rule cached", () -> app.getCache().getGroup(ruleId) != null);

        // The picker value is stored directly: choosing 40 later reads back as windSpeedThreshold
        // 40.
        rule.findViewById(R.id.wind_protection_configuration_threshold_row).performClick();
        Cloud.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(40);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        rule.findViewById(R.id.wind_protection_configuration_sensor_row).performClick();
        WindProtectionSensorSelectionActivity sensors = next(WindProtectionSensorSelectionActivity.class);
        // The fourth laid-out row (index 3) is clicked on the next line; the assertion on
        // ShadeHome.WEATHER shows that row is the weather sensor, so any change in row order
        // breaks this test.
        Cloud.frame(sensors);
        ((RecyclerView) sensors.findViewById(R.id.channel_group_list)).getChildAt(3)
                .findViewById(R.id.profile_mode_selection_rowlayout).performClick();
        sensors.findViewById(R.id.okButton).performClick();
        // The sensor screen finishes once the selection has been saved, so the cloud state can be
        // read right after.
        Cloud.waitFor("sensor set", sensors::isFinishing);
        JsonNode group = Cloud.state().get("groups").get(ruleId);
        assertEquals(40, group.get("windSpeedThreshold").asInt());
        assertTrue(group.get("channels").toString().contains("3014F711A000000000000031"));
        assertTrue(group.get("channels").toString().contains(ShadeHome.WEATHER));
    }

    /** Sets the arc of the temperature dialog the row opens and confirms it. */
    static void pickTemperature(android.app.Activity screen, int row, float value) {
        screen.findViewById(row).performClick();
        // Checking isShowing skips a dialog that is already closed and is still the latest one,
        // for example from an earlier pick.
        Cloud.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((OpenArcView) dialog.findViewById(R.id.roomConfigurationArcView)).setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the close keeps a later getLatestDialog call from returning this dialog
        // again.
        Cloud.waitFor("dialog closed", () -> !dialog.isShowing());
    }

    /** An overheat rule for the living room; the upper threshold stops at 30 °C, the lower at 5 °C. */
    @Test
    public void overheatProtectionThresholds() throws Exception {
        Robolectric.buildActivity(ShadowConfigurationActivity.class).setup().get()
                .findViewById(R.id.shadow_config_heat_layout).performClick();
        // For overheat, the plus button opens a room dialog rather than starting an activity.
        next(OverHeatProtectionOverviewActivity.class).findViewById(R.id.group_overview_activity_button_plus).performClick();
        Cloud.waitFor("rooms offered", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog rooms = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup list = rooms.findViewById(R.id.frag_srb_radioGroup);
        // Picks the first enabled radio button; get() throws NoSuchElementException if every room
        // is disabled.
        IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt).filter(View::isEnabled).findFirst().get().performClick();
        rooms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent in place for next to consume on the following line.
        Cloud.waitFor("rule created", () -> shadowOf(app).peekNextStartedActivity() != null);
        OverHeatProtectionConfigurationActivity rule = next(OverHeatProtectionConfigurationActivity.class);
        String ruleId = rule.getIntent().getStringExtra("EXTRA_GROUP_ID");
        Cloud.waitFor("rule cached", () -> app.getCache().getGroup(ruleId) != null);
        // 35 °C is asked for, but the cached rule reads 30.0, so the upper threshold is capped at
        // 30.
        pickTemperature(rule, R.id.over_heat_protection_configuration_threshold_row, 35f);
        Cloud.waitFor("upper threshold", () -> ((OverHeatProtectionRuleGroup) app.getCache().getGroup(ruleId)).getTemperatureUpperThreshold() == 30.0);
        // 2 °C is asked for and 5.0 is expected, so the lower threshold stops at 5.
        pickTemperature(rule, R.id.over_heat_protection_configuration_lower_threshold_row, 2f);
        // A one-element array lets the lambda keep the last polled group, since a lambda can only
        // capture effectively final locals.
        JsonNode[] group = new JsonNode[1];
        Cloud.waitFor("lower threshold", () -> (group[0] = state(ruleId)).get("temperatureLowerThreshold").asDouble() == 5.0);
        // The upper threshold still holds 30 after the lower threshold is edited.
        assertEquals(30.0, group[0].get("temperatureUpperThreshold").asDouble(), 0.001);
        // The rule is tied to the room picked as the first enabled entry.
        assertEquals("00000000-0000-4000-8000-000000000101", group[0].get("metaGroupId").asText());
    }

    /** Turning the phone while the room dialog shows keeps its rooms, and the chosen room still gets its rule. */
    @Test
    public void overheatRoomDialogSurvivesTurning() throws Exception {
        // The controller is kept so that the activity can be recreated as on a rotation.
        ActivityController<OverHeatProtectionOverviewActivity> overview = Robolectric.buildActivity(OverHeatProtectionOverviewActivity.class,
                OverHeatProtectionOverviewActivity.createIntent(app)).setup();
        overview.get().findViewById(R.id.group_overview_activity_button_plus).performClick();
        Cloud.waitFor("rooms offered", () -> ShadowDialog.getLatestDialog() != null);
        // Held so that the dialog shown after recreation can be told apart from this one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        overview.recreate();
        // The recreated activity must show a new dialog of its own, not leave the old one as the
        // latest.
        Cloud.waitFor("rooms offered again", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog rooms = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup list = rooms.findViewById(R.id.frag_srb_radioGroup);
        IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt).filter(View::isEnabled).findFirst().get().performClick();
        rooms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cloud.waitFor("rule created", () -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent whose presence was only peeked at above.
        String ruleId = shadowOf(app).getNextStartedActivity().getStringExtra("EXTRA_GROUP_ID");
        assertEquals("00000000-0000-4000-8000-000000000101", state(ruleId).get("metaGroupId").asText());
    }

    /**
     * Reads one group from the cloud state and turns the IOException into an AssertionError, so
     * lambdas can call it. Returns null when no group has that id (Jackson get), and callers then
     * fail on their next get.
     */
    static JsonNode state(String groupId) {
        try {
            return Cloud.state().get("groups").get(groupId);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Ticks the row of the device labelled so in a selection list. */
    static void tick(RecyclerView list, String label) {
        // A RecyclerView has only its laid-out rows as children, so rows that are not laid out are
        // never searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.profile_mode_selection_deviceLabel);
            // A substring match: the first row whose label contains the text is ticked.
            if (name != null && name.getText().toString().contains(label)) {
                firstCheckBox(list.getChildAt(i)).performClick();
                return;
            }
        }
        // Fails the test when no laid-out row matches.
        throw new AssertionError("no row for " + label);
    }

    /** A rain protection group for the blind that drives it down when its chosen rain sensor reports rain. */
    @Test
    public void rainProtection() throws Exception {
        Robolectric.buildActivity(ShadowConfigurationActivity.class).setup().get()
                .findViewById(R.id.shadow_config_rain_layout).performClick();
        RainProtectionOverviewActivity overview = next(RainProtectionOverviewActivity.class);
        overview.findViewById(R.id.group_overview_activity_button_plus).performClick();
        Intent[] started = new Intent[1]; // the results list also holds the overview's own start
        // Each poll that finds an entry removes it. Entries without EXTRA_GROUP_ID are dropped,
        // and polling stops at the first intent that has one, which is the actuator picker for the
        // new group.
        Cloud.waitFor("group created", () -> shadowOf(overview).peekNextStartedActivityForResult() != null
                && (started[0] = shadowOf(overview).getNextStartedActivityForResult().intent).hasExtra("EXTRA_GROUP_ID"));
        Intent pick = started[0];
        RainProtectionActuatorSelectionActivity actuators = Robolectric.buildActivity(RainProtectionActuatorSelectionActivity.class, pick).setup().get();
        Cloud.frame(actuators);
        // The row is chosen by label, not by position.
        tick(actuators.findViewById(R.id.channel_group_list), "Window blind");
        actuators.findViewById(R.id.okButton).performClick();
        Cloud.waitFor("blind assigned", actuators::isFinishing);
        String groupId = pick.getStringExtra("EXTRA_GROUP_ID");
        Cloud.waitFor("group cached", () -> app.getCache().getGroup(groupId) != null);
        // Hands the picker's result code and intent to the overview, as onActivityResult would;
        // the overview then starts the configuration screen.
        shadowOf(overview).receiveResult(pick, shadowOf(actuators).getResultCode(), shadowOf(actuators).getResultIntent());
        Cloud.waitFor("configuration opened", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null // after the picker's start
                && started[0].getComponent().getClassName().equals(RainProtectionConfigurationActivity.class.getName()));
        RainProtectionConfigurationActivity config = Robolectric.buildActivity(RainProtectionConfigurationActivity.class, started[0]).setup().get();
        // The direction row opens a radio dialog; option index 1 stores topShutterLevel 1.0, which
        // is the drive-down setting.
        config.findViewById(R.id.wind_protection_configuration_direction_row).performClick();
        Cloud.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.frag_srb_radioGroup)).getChildAt(1).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cloud.waitFor("drives down", () -> state(groupId).get("topShutterLevel").asDouble() == 1.0);
        config.findViewById(R.id.wind_protection_configuration_sensor_row).performClick();
        RainProtectionSensorSelectionActivity sensors = next(RainProtectionSensorSelectionActivity.class);
        Cloud.frame(sensors);
        // ShadeHome.addSensor sets the label to the device type, so the weather sensor row shows
        // WEATHER_SENSOR_PLUS.
        tick(sensors.findViewById(R.id.channel_group_list), "WEATHER_SENSOR_PLUS");
        sensors.findViewById(R.id.okButton).performClick();
        // The configuration screen stays open, so the test waits on its displayed sensor value
        // instead of a finished activity.
        Cloud.waitFor("sensor shown", () -> ((android.widget.TextView) config.findViewById(R.id.rain_protection_configuration_sensor_value))
                .getText().toString().contains("WEATHER_SENSOR_PLUS"));
        // A rain rule with a linked sensor is saved under the type LINKED_RAIN_PROTECTION.
        assertEquals("LINKED_RAIN_PROTECTION", state(groupId).get("type").asText());
        assertTrue(state(groupId).get("channels").toString().contains("3014F711A000000000000031"));
        assertTrue(state(groupId).get("channels").toString().contains(ShadeHome.WEATHER));
    }

    /** Shutters react to the smoke alarm once the shade settings switch its rule on. */
    @Test
    public void smokeAlarmReaction() throws Exception {
        ShadowConfigurationActivity config = Robolectric.buildActivity(ShadowConfigurationActivity.class).setup().get();
        // The smoke row opens a radio dialog instead of starting an activity; option 0 is the one
        // that makes the row show R.string.on.
        config.findViewById(R.id.shadow_config_smoke_layout).performClick();
        Cloud.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.frag_srb_radioGroup)).getChildAt(0).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cloud.waitFor("switched on", () -> app.getString(R.string.on).equals(
                ((android.widget.TextView) config.findViewById(R.id.shadow_config_smoke_value)).getText().toString()));
        // Checks only that a group of this type appears somewhere in the cloud state.
        assertTrue(Cloud.state().get("groups").toString().contains("SMOKE_ALARM_DETECTION_RULE"));
    }
}
