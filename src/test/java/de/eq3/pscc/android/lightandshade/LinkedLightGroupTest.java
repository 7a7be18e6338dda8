/*
 * Tests the extended linked light and blind group screens against the test cloud: the setup
 * wizard, with a retry after a server error, and the settings screens for on level, on time,
 * brightness thresholds and slats level. setUp seeds the light group ELSG and the blind group
 * BLINDS, and tearDown stops the cloud. Each settings test opens a screen built from the intent
 * the previous screen started, changes one value, confirms, then reads the stored group back from
 * the cloud state and checks that the seeded value changed or, where meant, stayed.
 */
package de.eq3.pscc.android.lightandshade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGConfigurationActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGIlluminationThresholdActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGIlluminationThresholdsOverviewActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGOnLevelActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGOnTimeActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGShutterSlatsLevelActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGSwitchOnOffConditionActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupData;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupStep;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupWizardActivity;
import de.eq3.pscc.android.view.OpenArcView;

@RunWith(RobolectricTestRunner.class)
public class LinkedLightGroupTest {

    /**
     * Device ids as in the home fixture: DIMMER and MOTION are the light group's channels, CONTACT
     * has sensor parameters in it, BLIND is the blind group's channel.
     */
    static final String DIMMER = "3014F711A000000000000021";
    static final String MOTION = "3014F711A000000000000052";
    static final String CONTACT = "3014F711A000000000000051";
    static final String BLIND = "3014F711A000000000000031";
    /**
     * Ids of the two groups seeded in setUp.
     */
    static final String BLINDS = "00000000-0000-4000-8000-000000000803";
    static final String ELSG = "00000000-0000-4000-8000-000000000801";
    HMIPApplication app;

    @Before
    public void setUp() throws Exception {
        app = Cloud.startOnboarded(home -> {
            // The light group starts with onLevel 1.0 and onTime 120 s; channel 1 of MOTION holds
            // a brightness value of 100, channel 1 of CONTACT a rising threshold of 100 and a
            // falling one of 20, which the tests change or expect unchanged.
            ShadeHome.addGroup(home, "extendedLinkedSwitchingGroups", "{'id':'" + ELSG
                + "','label':'Hall light','type':'EXTENDED_LINKED_SWITCHING','channels':[{'deviceId':'" + DIMMER + "','channelIndex':1},"
                + "{'deviceId':'" + MOTION + "','channelIndex':1}],'on':false,'dimLevel':null,'groupVisibility':'VISIBLE','onLevel':1.0,"
                + "'onTime':120.0,'sensorSpecificParameters':{'" + MOTION + ":1':{'type':'ILLUMINATION','illuminationDecisionValue':100},'" + CONTACT
                + ":1':{'type':'TWO_ILLUMINATION_THRESHOLDS','firstThresholdType':'RISING','firstIlluminationValue':100.0,"
                + "'secondThresholdType':'FALLING','secondIlluminationValue':20.0}}}");
            // The blind group's top position starts at shutter and slats level 0.0 and its bottom
            // at 1.0.
            ShadeHome.addGroup(home, "extendedLinkedShutterGroups", "{'id':'" + BLINDS + "','label':'Blinds','type':'EXTENDED_LINKED_SHUTTER',"
                + "'channels':[{'deviceId':'" + BLIND + "','channelIndex':1}],'shutterLevel':0.0,'slatsLevel':0.0,'processing':false,"
                + "'groupVisibility':'VISIBLE','topShutterLevel':0.0,'topSlatsLevel':0.0,'bottomShutterLevel':1.0,'bottomSlatsLevel':1.0,"
                + "'invertTargetPositions':false,'sensorSpecificParameters':{}}");
        });
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /** When the server fails to create the light group once, tapping next again creates it. */
    @Test
    public void createLinkedGroupAgainAfterAnError() throws Exception {
        // The create request of the light group wizard answers 500.
        Cloud.stub().answer("/hmip/group/linked/createExtendedLinkedSwitchingGroup", 500, null);
        ELSGSetupWizardActivity wizard = Robolectric.buildActivity(ELSGSetupWizardActivity.class,
                ELSGSetupWizardActivity.createIntentForGroupType(app, GroupType.EXTENDED_LINKED_SWITCHING)).setup().get();
        ((EditText) wizard.findViewById(R.id.entername_edit)).setText("Hall light");
        wizard.findViewById(R.id.nextButton).performClick();
        // The failed request shows a toast.
        Cloud.waitFor("error shown", () -> ShadowToast.getLatestToast() != null);
        wizard.findViewById(R.id.nextButton).performClick();
        // Reaching the actuator step shows that the second tap created the group.
        Cloud.waitFor("actuator step", () -> wizard.getState().getStep() == ELSGSetupStep.CHOOSE_ACTUATOR);
    }

    /** A motion-triggered light group with the dimmer, then its on level. */
    @Test
    public void createLinkedGroupAndSetOnLevel() throws Exception {
        ELSGSetupWizardActivity wizard = Robolectric.buildActivity(ELSGSetupWizardActivity.class,
                ELSGSetupWizardActivity.createIntentForGroupType(app, GroupType.EXTENDED_LINKED_SWITCHING)).setup().get();
        ((EditText) wizard.findViewById(R.id.entername_edit)).setText("Hall light");
        wizard.findViewById(R.id.nextButton).performClick();
        // The wizard's state object is kept; its step and group id are read from it after each
        // tap.
        ELSGSetupData data = wizard.getState();
        Cloud.waitFor("actuator step", () -> data.getStep() == ELSGSetupStep.CHOOSE_ACTUATOR);
        data.getActuatorGroups();
        // The first group built from the dimmer is added as actuator.
        data.addActuatorGroup(data.buildGroupsForDevice(app.getCache().getDevice(DIMMER), false).get(0));
        wizard.findViewById(R.id.nextButton).performClick();
        Cloud.waitFor("sensor step", () -> data.getStep() == ELSGSetupStep.CHOOSE_SENSOR
                && wizard.findViewById(R.id.nextButton) != null);
        data.getSensorGroups();
        data.addSensorGroup(data.buildGroupsForDevice(app.getCache().getDevice(MOTION), true).get(0));
        wizard.findViewById(R.id.nextButton).performClick();
        Cloud.waitFor("wizard done", wizard::isFinishing);
        // The new id comes from the wizard state and looks the group up directly among the cloud's
        // groups.
        String groupId = data.getGroupId();
        JsonNode group = Cloud.state().get("groups").get(groupId);
        assertEquals("EXTENDED_LINKED_SWITCHING", group.get("type").asText());
        assertTrue(group.get("channels").toString().contains(DIMMER));
        // The settings screen reads the group from the cache, so it must be cached first.
        Cloud.waitFor("group cached", () -> app.getCache().getGroup(groupId) != null);

        ELSGConfigurationActivity config = Robolectric.buildActivity(ELSGConfigurationActivity.class,
                new Intent(app, ELSGConfigurationActivity.class).putExtra("EXTRA_ELSG_ID", groupId)).setup().get();
        config.findViewById(R.id.switchinggroup_configuration_dimlevel_row).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        ELSGOnLevelActivity onLevel = Robolectric.buildActivity(ELSGOnLevelActivity.class, next).setup().get();
        ((CheckBox) onLevel.findViewById(R.id.last_dim_level)).setChecked(true);
        onLevel.findViewById(R.id.okButton).performClick();
        Cloud.waitFor("on level saved", onLevel::isFinishing);
        assertEquals(1.005, Cloud.state().get("groups").get(groupId).get("onLevel").asDouble(), 0.0001);
    }

    /** A light group's on time and its motion detector's brightness threshold reach the cloud. */
    @Test
    public void onTimeAndIlluminationThreshold() throws Exception {
        ELSGConfigurationActivity config = Robolectric.buildActivity(ELSGConfigurationActivity.class,
                new Intent(app, ELSGConfigurationActivity.class).putExtra("EXTRA_ELSG_ID", ELSG)).setup().get();
        config.findViewById(R.id.switchinggroup_configuration_ontime_row).performClick();
        // The on time screen is built from the intent the row's click started.
        ELSGOnTimeActivity onTime = Robolectric.buildActivity(ELSGOnTimeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        NumberPicker value = onTime.findViewById(R.id.onTimeValue);
        // NumberPicker.setValue does not notify its listener, so the listener is called directly
        // as a user's change would call it.
        shadowOf(value).getOnValueChangeListener().onValueChange(value, 0, 5); // the stored 120 s shows in minutes: 5 min
        onTime.findViewById(R.id.okButton).performClick();
        Cloud.waitFor("on time saved", onTime::isFinishing);
        // 5 minutes × 60 = 300 s replaces the seeded 120.
        assertEquals(300.0, Cloud.state().get("groups").get(ELSG).get("onTime").asDouble(), 0.001);

        // A frame lays out the sensor parameter list before its first row is clicked.
        Cloud.frame(config);
        ((RecyclerView) config.findViewById(R.id.switchinggroup_configuration_ssp_list)).getChildAt(0)
                .findViewById(R.id.configRowLayout).performClick();
        ELSGIlluminationThresholdActivity threshold = Robolectric.buildActivity(ELSGIlluminationThresholdActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((OpenArcView) threshold.findViewById(R.id.roomConfigurationArcView)).setValue(150.4f);
        threshold.findViewById(R.id.okButton).performClick();
        Cloud.waitFor("threshold saved", threshold::isFinishing);
        // asInt reads 150 from 150 or 150.4 alike, so this checks that the value arrived in place
        // of 100.
        assertEquals(150, Cloud.state().get("groups").get(ELSG).get("sensorSpecificParameters").get(MOTION + ":1")
                .get("illuminationDecisionValue").asInt());
    }

    /** Rules: a switch-on brightness above 83886 lux or not a number is flagged; leaving saves it and keeps the switch-off one. */
    @Test
    public void switchOnThresholdValidation() throws Exception {
        // The overview is opened for channel 1 of CONTACT in the light group, and its switch-on
        // condition row is clicked.
        Robolectric.buildActivity(ELSGIlluminationThresholdsOverviewActivity.class, ELSGIlluminationThresholdsOverviewActivity.createIntent(app,
                ELSGIlluminationThresholdsOverviewActivity.GroupType.SWITCHING, ELSG, CONTACT, 1)).setup().get()
                .findViewById(R.id.switchinggroup_configuration_switch_on_condition_layout).performClick();
        ELSGSwitchOnOffConditionActivity condition = Robolectric.buildActivity(ELSGSwitchOnOffConditionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        EditText value = condition.findViewById(R.id.elsg_sw_on_off_value_text);
        // The stored value must load before the text is replaced, so the load cannot overwrite the
        // typed values.
        Cloud.waitFor("loaded", () -> value.getText().length() > 0);
        // The error is set as the text changes, so each assertion follows right after setText:
        // 90000 exceeds 83886.
        value.setText("90000");
        assertEquals(app.getString(R.string.error_maximum_value, 83886.0), value.getError().toString());
        // Text that is not a number.
        value.setText("many");
        assertEquals(app.getString(R.string.invalid_input), value.getError().toString());
        value.setText("500");
        // 500 is valid and clears the error.
        assertNull(value.getError());
        // Leaving with a change offers a dialog whose positive button saves.
        condition.onBackPressed();
        Cloud.waitFor("save dialog", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cloud.waitFor("saved", condition::isFinishing);
        JsonNode parameter = Cloud.state().get("groups").get(ELSG).get("sensorSpecificParameters").get(CONTACT + ":1");
        // The first threshold becomes 500 in place of 100 while the second keeps FALLING at 20.
        assertEquals(500.0, parameter.get("firstIlluminationValue").asDouble(), 0.001);
        assertEquals("FALLING", parameter.get("secondThresholdType").asText());
        assertEquals(20.0, parameter.get("secondIlluminationValue").asDouble(), 0.001);
    }

    /** The slats of a linked blind group's upper position, raised one step, reach the cloud. */
    @Test
    public void shutterGroupSlatsLevel() throws Exception {
        Robolectric.buildActivity(ELSGConfigurationActivity.class, new Intent(app, ELSGConfigurationActivity.class)
                .putExtra("EXTRA_ELSG_ID", BLINDS)).setup().get().findViewById(R.id.switchinggroup_configuration_top_position_row).performClick();
        ELSGShutterSlatsLevelActivity levels = Robolectric.buildActivity(ELSGShutterSlatsLevelActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Tapping the slats value opens a picker dialog with step buttons.
        levels.findViewById(R.id.slats_value_container).performClick();
        Cloud.waitFor("picker", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.step_down_button).performClick(); // down raises the level
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the picker reports after its debounce
        levels.findViewById(R.id.okButton).performClick();
        Cloud.waitFor("saved", levels::isFinishing);
        // Above the seeded 0.0, so the step reached the cloud.
        assertTrue(Cloud.state().get("groups").get(BLINDS).get("topSlatsLevel").asDouble() > 0);
    }
}
