package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.SecurityGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.feature.support.channels.WizardFragmentHelper;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.boilerplate.DLDTurnsPickerWheelFragment;
import de.eq3.pscc.android.ui.wizard.setup.device.ConfigurationHandleTypeWizardFragment;
import de.eq3.pscc.android.ui.wizard.setup.device.ConfigurationLockDirectionWizardFragment;
import de.eq3.pscc.android.ui.wizard.setup.device.ConfigurationNeutralPositionWizardFragment;
import de.eq3.pscc.android.ui.wizard.setup.device.ConfigurationTurnsWizardFragment;
import de.eq3.pscc.android.ui.wizard.setup.device.ConfigureLockProfileWizardFragment;
import de.eq3.pscc.android.ui.wizard.setup.device.DeviceSetupWizardActivity;
import de.eq3.pscc.android.ui.wizard.setup.device.GetProductConfigFragment;

/**
 * "Add device" from the More tab teaches in a device, puts it in a room and names it; a multi-channel switch's
 * channel joins a floor heating group, keys take an indoor climate function, a door lock sensor a security behaviour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceTeachInJobTest extends CloudHome {

    private static final String NEW = "3014F711A000000000000DB7";
    private static final String ROOMS = "00000000-0000-4000-8000-00000000010[123]"; // living room, kitchen, hallway
    private static final String INBOX = "00000000-0000-4000-8000-000000000100";

    @Rule
    public TestName test = new TestName();

    /** The wizard that include opened. */
    private ActivityController<DeviceSetupWizardActivity> wizardController;

    @Override
    protected void editHome(ObjectNode home) {
        // a device of each kind the inclusion copies, and the indoor climate home's boiler and hot water groups
        device(home, "3014F711A0000000000000C1", "HEATING_SWITCH_2", "SWITCH_CHANNEL", 1, 2);
        device(home, "3014F711A0000000000000C2", "PUSH_BUTTON", "SINGLE_KEY_CHANNEL", 1, 1);
        device(home, "3014F711A0000000000000C3", "DOOR_LOCK_SENSOR", "DOOR_LOCK_SENSOR_CHANNEL", 1);
        device(home, "3014F711A0000000000000C4", "BLIND_MODULE", "SHADING_CHANNEL", 1);
        ObjectNode floorHeating = home.with("home").with("functionalHomes").with("INDOOR_CLIMATE").with("floorHeatingSpecificGroups");
        for (String type : new String[] {"HEATING_COOLING_DEMAND_BOILER", "HOT_WATER"}) {
            String id = "00000000-0000-4000-8000-00000000080" + floorHeating.size();
            home.with("groups").putObject(id).put("id", id).put("homeId", home.at("/home/id").asText()).put("label", "")
                    .put("type", type).putArray("channels");
            floorHeating.put(type, id);
        }
        if (test.getMethodName().equals("channelFinishesInAHomeWithoutLightAndShadow")) {
            home.with("home").with("functionalHomes").remove("LIGHT_AND_SHADOW");
        }
        if (test.getMethodName().startsWith("doorLockTurns")) { // the one solution is taken as offered
            home.with("home").with("functionalHomes").retain("ACCESS_CONTROL");
        }
    }

    /** Adds a device of the type with the sample socket's base channel and channels of the type in the given channel groups. */
    private static void device(ObjectNode home, String id, String type, String channelType, int... groupIndices) {
        ObjectNode device = home.with("devices").get("3014F711A000000000000022").deepCopy();
        home.with("devices").set(id, device.put("id", id).put("serializedGlobalTradeItemNumber", id).put("label", type).put("type", type));
        device.with("functionalChannels").with("0").put("deviceId", id);
        for (int i = 1; i <= groupIndices.length; i++) {
            device.with("functionalChannels").putObject(String.valueOf(i)).put("index", i).put("groupIndex", groupIndices[i - 1])
                    .put("label", "").put("deviceId", id).put("functionalChannelType", channelType).putArray("groups");
        }
    }

    @Test
    public void teachesInAssignsAndLabels() throws Exception {
        DeviceSetupWizardActivity wizard = include("PLUGABLE_SWITCH_MEASURING");
        assignRoomAndLabel(wizard, "Kettle");

        waitFor("labelled", () -> "Kettle".equals(app.getCache().getDevice(NEW).getLabel()));
        assertEquals("Kettle", Cloud.state().at("/devices/" + NEW + "/label").asText());
        String groups = Cloud.state().at("/devices/" + NEW + "/functionalChannels/1/groups").toString();
        assertTrue(groups, groups.matches(".*" + ROOMS + ".*") && !groups.contains(INBOX));
    }

    @Test
    public void multiChannelSwitchJoinsANewHeatDemandRule() throws Exception {
        DeviceSetupWizardActivity wizard = include("HEATING_SWITCH_2");
        assignRoomAndLabel(wizard, "Floor heating");
        waitFor("channels listed", () -> shown(wizard, R.id.frag_choose_channel_list)
                && ((ListView) wizard.findViewById(R.id.frag_choose_channel_list)).getCount() == 2);
        ((ListView) wizard.findViewById(R.id.frag_choose_channel_list)).getChildAt(0).findViewById(R.id.row).performClick();
        chooseSolution(wizard, R.id.solutionIndoorClimate);
        waitFor("rooms listed", () -> shown(wizard, R.id.assignRoomRadioChoose));
        wizard.findViewById(R.id.assignRoomRadioChoose).performClick();
        wizard.findViewById(R.id.roomAssigned).performClick();

        waitFor("expert settings notice", () -> shown(wizard, R.id.groupList) && shownDialog(wizard) != null);
        ((AlertDialog) shownDialog(wizard)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(row(wizard, R.id.groupList, app.getString(R.string.channel_heating_cooling_demand_boiler))); // the home's groups
        assertNotNull(row(wizard, R.id.groupList, app.getString(R.string.hot_water)));
        pick(row(wizard, R.id.groupList, app.getString(R.string.channel_heat_demand_rule)), R.id.rowlayout_functional_group_assignment_radio);
        wizard.findViewById(R.id.roomAssigned).performClick();

        waitFor("in a new heat demand rule", () -> HomeChannels.<Group>getRuleGroupsOfType(app.getCache(), GroupType.HEAT_DEMAND_RULE)
                .stream().anyMatch(rule -> rule.getChannels().contains(new ChannelIdentifier(NEW, 1))));
    }

    @Test
    public void channelFinishesInAHomeWithoutLightAndShadow() throws Exception {
        DeviceSetupWizardActivity wizard = include("HEATING_SWITCH_2");
        assignRoomAndLabel(wizard, "Floor heating");
        waitFor("channels listed", () -> shown(wizard, R.id.frag_choose_channel_list)
                && ((ListView) wizard.findViewById(R.id.frag_choose_channel_list)).getCount() == 2);
        ((ListView) wizard.findViewById(R.id.frag_choose_channel_list)).getChildAt(0).findViewById(R.id.row).performClick();
        chooseSolution(wizard, R.id.solutionIndoorClimate);
        waitFor("rooms listed", () -> shown(wizard, R.id.assignRoomRadioChoose));
        wizard.findViewById(R.id.assignRoomRadioChoose).performClick();
        wizard.findViewById(R.id.roomAssigned).performClick();
        waitFor("expert settings notice", () -> shown(wizard, R.id.groupList) && shownDialog(wizard) != null);
        ((AlertDialog) shownDialog(wizard)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(row(wizard, R.id.groupList, app.getString(R.string.hot_water)), R.id.rowlayout_functional_group_assignment_radio);
        wizard.findViewById(R.id.roomAssigned).performClick();

        // the channel's finish step looks up its further actions without a light and shadow home, then the next channel
        waitFor("channel set up, channels listed again", () -> shown(wizard, R.id.frag_choose_channel_list));
    }

    @Test
    public void keysTakeAnIndoorClimateFunction() throws Exception {
        DeviceSetupWizardActivity wizard = include("PUSH_BUTTON");
        assignRoomAndLabel(wizard, "Wall remote");
        chooseSolution(wizard, R.id.solutionIndoorClimate);

        waitFor("functions listed", () -> row(wizard, R.id.groupList, app.getString(R.string.CLIMATE_ECO_MODE_ACTIVATE)) != null);
        assertNotNull(row(wizard, R.id.groupList, app.getString(R.string.HOT_WATER_STATE))); // the home has hot water
        pick(row(wizard, R.id.groupList, app.getString(R.string.CLIMATE_ECO_MODE_ACTIVATE)), R.id.rowlayout_functional_group_assignment_radio);
        wizard.findViewById(R.id.roomAssigned).performClick();

        waitFor("both keys' function", () -> Stream.of(1, 2).allMatch(key -> "CLIMATE_ECO_MODE_ACTIVATE".equals(
                HomeChannels.getFunctionalHome(app.getCache().getHome(), FunctionCategory.INDOOR_CLIMATE, HeatingHome.class)
                        .getDeviceChannelSpecificFunction().get(new ChannelIdentifier(NEW, key)))));
    }

    @Test
    public void doorLockSensorBecomesAnAlarmSensor() throws Exception {
        DeviceSetupWizardActivity wizard = include("DOOR_LOCK_SENSOR");
        waitFor("assembly question", () -> shown(wizard, R.id.primaryActionButton));
        wizard.findViewById(R.id.primaryActionButton).performClick();
        assignRoomAndLabel(wizard, "Door sensor");
        chooseSolution(wizard, R.id.solutionSecurity);

        String alarmSensor = app.getString(R.string.dls_solution_behavior_alarm_sensor_title);
        waitFor("behaviours listed", () -> row(wizard, R.id.solution_behavior_list, alarmSensor) != null);
        pick(row(wizard, R.id.solution_behavior_list, alarmSensor), R.id.selection_checkbox);
        wizard.findViewById(R.id.okButton).performClick();

        // the room's security group counts the sensor among its intrusion sensors
        waitFor("an alarm sensor", () -> app.getCache().getDevice(NEW).getFunctionalChannels().get(1).getGroups().stream()
                .map(id -> app.getCache().getGroup(id)).filter(group -> group instanceof SecurityGroup)
                .anyMatch(group -> WizardFragmentHelper.getFeatureChannels((SecurityGroup) group, app.getCache())
                        .contains(app.getCache().getDevice(NEW).getFunctionalChannels().get(1))));
    }

    /** Leaving the app while the rooms step waits for a blind module's shading type stops the wait; back, it waits again. */
    @Test
    public void blindModuleWaitsForItsShadingTypeAgainAfterTheAppIsLeft() throws Exception {
        DeviceSetupWizardActivity wizard = include("BLIND_MODULE");
        waitFor("rooms listed, the shading type awaited", () -> shown(wizard, R.id.progressIndicator) && wizard.getMetaGroups() != null);

        wizardController.pause().stop().saveInstanceState(new Bundle()); // the home button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        wizardController.start().resume();

        waitFor("product configuration fetched", () -> wizard.getSupportFragmentManager().getFragments().stream()
                .anyMatch(step -> step instanceof GetProductConfigFragment));
    }

    /** Leaving the app while a door lock drive's turns are saved drops the answer; back, Next saves them and the lock profile follows. */
    @Test
    @Config(qualifiers = "+h1000dp") // the turns step's button lies below a shorter screen
    public void doorLockTurnsSavedAgainAfterTheAppIsLeft() throws Exception {
        DeviceSetupWizardActivity wizard = doorLockAtItsTurns();
        step(wizard).requireView().findViewById(R.id.nextButton).performClick(); // the offered choice
        for (int i = 0; i < 100 && stub.received("/hmip/device/configuration/setDoorLockTurns").isEmpty(); i++) {
            Thread.sleep(20); // sent, its answer not yet handled
        }
        wizardController.pause().stop().saveInstanceState(new Bundle()); // the home button
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        wizardController.start().resume();

        tap(wizard, R.id.nextButton);
        waitFor("lock profile step", () -> step(wizard) instanceof ConfigureLockProfileWizardFragment);
        assertEquals(2, Cloud.state().at("/devices/" + NEW + "/functionalChannels/1/doorLockTurns").asInt());
    }

    /** The turns picked before the app is left are the ones Next saves on return. */
    @Test
    @Config(qualifiers = "+h1000dp")
    public void doorLockTurnsPickedStayAfterTheAppIsLeft() throws Exception {
        DeviceSetupWizardActivity wizard = doorLockAtItsTurns();
        ((DLDTurnsPickerWheelFragment) step(wizard).getChildFragmentManager().findFragmentById(R.id.picker_wheel_fragment))
                .onValueChange(null, 2, 3);
        wizardController.pause().stop().saveInstanceState(new Bundle()); // the home button
        wizardController.start().resume();

        tap(wizard, R.id.nextButton);
        waitFor("lock profile step", () -> step(wizard) instanceof ConfigureLockProfileWizardFragment);
        assertEquals(3, Cloud.state().at("/devices/" + NEW + "/functionalChannels/1/doorLockTurns").asInt());
    }

    /** Teaches in a door lock drive in the home's lock profile and takes the offered direction, handle type and neutral position. */
    private DeviceSetupWizardActivity doorLockAtItsTurns() throws Exception {
        DeviceSetupWizardActivity wizard = include("DOOR_LOCK_DRIVE");
        waitFor("assembly question", () -> shown(wizard, R.id.primaryActionButton));
        wizard.findViewById(R.id.primaryActionButton).performClick();
        assignRoomAndLabel(wizard, "Door lock");
        String lockProfile = "00000000-0000-4000-8000-000000000702"; // another client puts the new lock in the home's lock profile, which the turns step loads
        Cloud.post("/hmip/group/setGroupChannels", Cloud.otherClient(),
                "{\"groupId\":\"" + lockProfile + "\",\"channels\":[{\"deviceId\":\"" + NEW + "\",\"channelIndex\":1}]}");
        for (Class<?> step : new Class<?>[] {ConfigurationLockDirectionWizardFragment.class, ConfigurationHandleTypeWizardFragment.class,
                ConfigurationNeutralPositionWizardFragment.class, ConfigurationTurnsWizardFragment.class}) {
            waitFor(step.getSimpleName(), () -> step.isInstance(step(wizard)) && Cloud.onScreen(step(wizard).requireView().findViewById(R.id.nextButton)));
            if (step != ConfigurationTurnsWizardFragment.class) {
                step(wizard).requireView().findViewById(R.id.nextButton).performClick(); // the offered choice
            }
        }
        assertTrue(app.getCache().getDevice(NEW).getGroups().contains(lockProfile));
        return wizard;
    }

    /** The wizard's current step. */
    private static Fragment step(FragmentActivity wizard) {
        return wizard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Lets a device of the type wait for inclusion, opens the wizard and types the SGTIN's last block, as a user reads it. */
    private DeviceSetupWizardActivity include(String type) {
        Cloud.includeOnNextInclusion(NEW, type);
        wizardController = Robolectric.buildActivity(DeviceSetupWizardActivity.class,
                new Intent(app, DeviceSetupWizardActivity.class)).setup();
        DeviceSetupWizardActivity wizard = wizardController.get();

        waitFor("inclusion requested", () -> shown(wizard, R.id.hexInputOk));
        for (char digit : NEW.substring(20).toCharArray()) { // the SGTIN's last block, typed on keys that show it
            int key = wizard.getResources().getIdentifier("hexInput" + digit, "id", wizard.getPackageName());
            assertTrue(((TextView) wizard.findViewById(key)).getText().toString().toUpperCase().endsWith(String.valueOf(digit)));
            tap(wizard, key);
        }
        TextView preview = wizard.findViewById(R.id.sgtinPreview6);
        waitFor("typed block shown", () -> Cloud.onScreen(preview) && NEW.substring(20).contentEquals(preview.getText()));
        tap(wizard, R.id.hexInputOk);
        return wizard;
    }

    /** Puts the added device in the first room offered and names it. */
    private void assignRoomAndLabel(DeviceSetupWizardActivity wizard, String label) {
        waitFor("device added, rooms listed", () -> shown(wizard, R.id.assignRoomRadioChoose));
        wizard.findViewById(R.id.assignRoomRadioChoose).performClick();
        wizard.findViewById(R.id.roomAssigned).performClick();

        waitFor("assigned to the room", () -> shown(wizard, R.id.deviceNameEdit));
        ((EditText) wizard.findViewById(R.id.deviceNameEdit)).setText(label);
        wizard.findViewById(R.id.roomAssigned).performClick();
    }

    private static void chooseSolution(DeviceSetupWizardActivity wizard, int solution) {
        waitFor("solutions offered", () -> shown(wizard, solution));
        wizard.findViewById(solution).performClick();
        wizard.findViewById(R.id.solutionsChosen).performClick();
    }

    /** The list's row showing the text, scrolled into sight as a user would; null while the list shows none. */
    private static View row(FragmentActivity wizard, int list, String text) {
        ViewGroup rows = wizard.findViewById(list);
        int count = rows instanceof ListView ? ((ListView) rows).getCount()
                : rows instanceof RecyclerView ? ((RecyclerView) rows).getAdapter().getItemCount() : 0;
        for (int i = 0; rows != null && rows.isShown() && i < count; i++) {
            if (rows instanceof ListView) {
                ((ListView) rows).setSelection(i);
            } else {
                ((RecyclerView) rows).scrollToPosition(i);
            }
            Cloud.frame(wizard);
            if (withText(rows, text) != null) {
                return withText(rows, text);
            }
        }
        return null;
    }

    /** Checks the radio button of the row that shows the view, as a user picks an entry. */
    private static void pick(View view, int radio) {
        while (!(view.getParent() instanceof ListView || view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.findViewById(radio).performClick();
    }

    /** Clicks the view once it is on screen, as a user would after scrolling to it. */
    private static void tap(FragmentActivity wizard, int id) {
        View view = wizard.findViewById(id);
        waitFor(wizard.getResources().getResourceEntryName(id) + " on screen", () -> Cloud.onScreen(view));
        view.performClick();
    }
}
