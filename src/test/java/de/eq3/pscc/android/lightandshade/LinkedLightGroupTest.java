package de.eq3.pscc.android.lightandshade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGConfigurationActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGOnLevelActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupData;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupStep;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupWizardActivity;

@RunWith(RobolectricTestRunner.class)
public class LinkedLightGroupTest {

    static final String DIMMER = "3014F711A000000000000021";
    static final String MOTION = "3014F711A000000000000052";
    HMIPApplication app;

    @Before
    public void setUp() throws Exception {
        Cloud.start();
        app = (HMIPApplication) RuntimeEnvironment.getApplication();
        Cloud.onboard(app);
        app.getEngine().start();
        Cloud.waitFor("home loaded", () -> app.getCache2().hasDevices());
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /** Job 27: a motion-triggered light group with the dimmer, then its on level. */
    @Test
    public void createLinkedGroupAndSetOnLevel() throws Exception {
        ELSGSetupWizardActivity wizard = Robolectric.buildActivity(ELSGSetupWizardActivity.class,
                ELSGSetupWizardActivity.createIntentForGroupType(app, GroupType.EXTENDED_LINKED_SWITCHING)).setup().get();
        ((EditText) wizard.findViewById(R.id.entername_edit)).setText("Hall light");
        wizard.findViewById(R.id.nextButton).performClick();
        ELSGSetupData data = wizard.getState();
        Cloud.waitFor("actuator step", () -> data.getStep() == ELSGSetupStep.CHOOSE_ACTUATOR);
        data.getActuatorGroups();
        data.addActuatorGroup(data.buildGroupsForDevice(app.getCache2().getDevice(DIMMER), false).get(0));
        wizard.findViewById(R.id.nextButton).performClick();
        Cloud.waitFor("sensor step", () -> data.getStep() == ELSGSetupStep.CHOOSE_SENSOR
                && wizard.findViewById(R.id.nextButton) != null);
        data.getSensorGroups();
        data.addSensorGroup(data.buildGroupsForDevice(app.getCache2().getDevice(MOTION), true).get(0));
        wizard.findViewById(R.id.nextButton).performClick();
        Cloud.waitFor("wizard done", wizard::isFinishing);
        String groupId = data.getGroupId();
        JsonNode group = Cloud.state().get("groups").get(groupId);
        assertEquals("EXTENDED_LINKED_SWITCHING", group.get("type").asText());
        assertTrue(group.get("channels").toString().contains(DIMMER));
        Cloud.waitFor("group cached", () -> app.getCache2().getGroup(groupId) != null);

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
}
