/*
 * Builds a heating plant into the home data and drives the configuration screens of a switch
 * actuator and a floor terminal block, checking the saved state after each change. editHome clones
 * a sample device for both devices and adds three groups on the switch's channel 1: a heat demand
 * rule, a pump group and a boiler group. It seeds them with values that differ from those the
 * tests set, so a waitForState can pass only once the new value is stored. Two tests check that
 * saving still works when the group arrives late or the screen is recreated.
 */
package de.eq3.pscc.android.settings;

import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.boilerplate.SingleValuePickerWheelDialogFragment;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationProtectionActivity;
import de.eq3.pscc.android.ui.devices.configuration.HeatDemandEmergencyProfileActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A heating switch actuator serving the living room's heat demand (with a lead room) and switching the pump
 * and the boiler of a floor heating terminal block with global pump control.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for the floor heating block's many rows
public class HeatingPlantTest extends OnboardedApp {

    /**
     * Device ids. device() also uses each one as the device's serializedGlobalTradeItemNumber.
     */
    private static final String SWITCH = "3014F711A0000000000000E1";
    private static final String FLOOR = "3014F711A0000000000000E2";
    /**
     * Ids of the heat demand rule, pump and boiler groups, used as keys in the home's groups map.
     */
    private static final String DEMAND = "00000000-0000-4000-8000-000000000801";
    private static final String PUMP = "00000000-0000-4000-8000-000000000802";
    private static final String BOILER = "00000000-0000-4000-8000-000000000803";

    @Override
    protected void editHome(ObjectNode home) {
        device(home, SWITCH, "HEATING_SWITCH_2", "SWITCH_CHANNEL").put("on", false).putArray("groups").add(HEATING).add(DEMAND).add(PUMP).add(BOILER);
        // the screen lists a channel's settings only once it is in a room's group
        home.with("groups").with(HEATING).withArray("channels").addObject().put("deviceId", SWITCH).put("channelIndex", 1);
        // The floor block gets a channel 1 of the block type. Its groups array is emptied before
        // the copies below, so channels 2 and 3 get an empty one too.
        ObjectNode heating = device(home, FLOOR, "FLOOR_TERMINAL_BLOCK_6", "FLOOR_TERMINAL_BLOCK_CHANNEL");
        heating.putArray("groups");
        ObjectNode channels = (ObjectNode) home.at("/devices/" + FLOOR + "/functionalChannels");
        // Channels 2 and 3 are deep copies of channel 1 with their own index and groupIndex.
        // Channel 3 becomes the heat demand channel that the boiler group points at.
        channels.set("2", heating.deepCopy().put("index", 2).put("groupIndex", 2));
        channels.set("3", heating.deepCopy().put("index", 3).put("groupIndex", 3).put("functionalChannelType", "HEAT_DEMAND_CHANNEL"));
        // Base channel 0 becomes the global pump control channel. Valve protection starts at
        // interval 14 and duration 5, which the first test lowers to 2 and 3.
        channels.with("0").put("functionalChannelType", "DEVICE_GLOBAL_PUMP_CONTROL").put("globalPumpControl", true)
                .put("heatingValveType", "NORMALLY_CLOSE").put("heatingLoadType", "LOAD_BALANCING")
                .put("valveProtectionSwitchingInterval", 14).put("valveProtectionDuration", 5);
        // The lead room rule starts with an on time of 300, an emergency profile of 0 on and
        // 111600 off, and both valve thresholds at 0.05.
        ObjectNode demand = group(home, DEMAND, "HEAT_DEMAND_RULE_WITH_LEAD_ROOM", SWITCH, 1).put("onTime", 300.0)
                .put("emergencyProfileSupported", true).put("emergencyProfileOnTime", 0.0).put("emergencyProfileOffTime", 111600.0)
                .put("valvePositionUpperThreshold", 0.05).put("valvePositionLowerThreshold", 0.05);
        demand.putArray("groups").add(HEATING);
        // The pump group holds the switch's channel 1, added by group(), and the floor block's
        // channel 1, appended here. Its lead, follow-up, interval and duration start at 2, 2, 14
        // and 1.
        group(home, PUMP, "HEATING_COOLING_DEMAND_PUMP", SWITCH, 1).put("pumpLeadTime", 2).put("pumpFollowUpTime", 2)
                .put("pumpProtectionSwitchingInterval", 14).put("pumpProtectionDuration", 1)
                .withArray("channels").addObject().put("deviceId", FLOOR).put("channelIndex", 1);
        // The boiler group adds the floor block's channel 3 and starts with zero lead and
        // follow-up times.
        group(home, BOILER, "HEATING_COOLING_DEMAND_BOILER", SWITCH, 1).put("boilerLeadTime", 0).put("boilerFollowUpTime", 0)
                .withArray("channels").addObject().put("deviceId", FLOOR).put("channelIndex", 3);
    }

    /** Adds a group of the type holding the channel. */
    private static ObjectNode group(ObjectNode home, String id, String type, String device, int channel) {
        // The group is stored under its id, taking homeId from /home/id. putObject replaces any
        // group already under that id.
        ObjectNode group = home.with("groups").putObject(id).put("id", id).put("homeId", home.at("/home/id").asText())
                .put("label", "").put("type", type);
        group.putArray("channels").addObject().put("deviceId", device).put("channelIndex", channel);
        return group;
    }

    /** Adds a device of the type with the sample socket's base channel and a channel 1 of the given type; returns that channel. */
    private static ObjectNode device(ObjectNode home, String id, String type, String channelType) {
        ObjectNode device = home.with("devices").get("3014F711A000000000000022").deepCopy();
        // set keeps the copied node itself in the devices map, so the changes made to device
        // afterwards still show in the home data.
        home.with("devices").set(id, device.put("id", id).put("serializedGlobalTradeItemNumber", id).put("label", type).put("type", type));
        device.with("functionalChannels").with("0").put("deviceId", id);
        // putObject replaces any channel 1 the sample had with a fresh one of the given type. That
        // channel node is returned for the caller to extend.
        return device.with("functionalChannels").putObject("1").put("index", 1).put("groupIndex", 1).put("label", "")
                .put("deviceId", id).put("functionalChannelType", channelType);
    }

    @Test
    public void setsHeatDemandOnTimeEmergencyProfileAndValveProtection() {
        DeviceConfigurationActivity config = open(DeviceConfigurationActivity.class,
                DeviceConfigurationActivity.createIntent(app, SWITCH, 1, false));
        click(config.getWindow().getDecorView(), app.getString(R.string.heat_demand_ontime));
        List<Fragment> shown = config.getSupportFragmentManager().getFragments();
        ((SingleValuePickerWheelDialogFragment) shown.get(shown.size() - 1)).onValueChange(null, 5, 10);
        confirm();
        waitForState("on time", s -> s.at("/groups/" + DEMAND + "/onTime").asDouble() == 600);

        click(config.getWindow().getDecorView(), app.getString(R.string.emergency_profile));
        HeatDemandEmergencyProfileActivity emergency = open(HeatDemandEmergencyProfileActivity.class, next());
        // Position 1 of the mode list is expected to mean permanently on, stored as an on time of
        // 111600, the value seeded as the off time.
        emergency.onItemSelected(null, null, 1, 1);
        emergency.findViewById(R.id.emergency_profile_mode_save_button).performClick();
        waitForState("permanently on", s -> s.at("/groups/" + DEMAND + "/emergencyProfileOnTime").asDouble() == 111600);

        // The floor block is opened at channel 0, the global pump control channel that holds the
        // valve protection values.
        DeviceConfigurationActivity floor = open(DeviceConfigurationActivity.class, DeviceConfigurationActivity.createIntent(app, FLOOR, 0, false));
        click(floor.getWindow().getDecorView(), app.getString(R.string.valve_protection));
        DeviceConfigurationProtectionActivity valve = open(DeviceConfigurationProtectionActivity.class, next());
        click(valve.getWindow().getDecorView(), app.getString(R.string.duration_short));
        // Rows are picked by layout id: the third is expected to store a duration of 3 and,
        // further down, the second an interval of 2, against the seeded 5 and 14.
        dialog().findViewById(R.id.layout_3).performClick();
        confirm();
        waitForState("valve protection", s -> s.at("/devices/" + FLOOR + "/functionalChannels/0/valveProtectionDuration").asInt() == 3);
        click(valve.getWindow().getDecorView(), app.getString(R.string.interval_short));
        dialog().findViewById(R.id.layout_2).performClick();
        confirm();
        waitForState("valve interval", s -> s.at("/devices/" + FLOOR + "/functionalChannels/0/valveProtectionSwitchingInterval").asInt() == 2);
    }

    @Test
    public void setsIndividualEmergencyProfileWhenTheGroupArrivesAfterTheScreenOpens() {
        // The group is kept aside, then removed from the cache, so the emergency screen opens
        // without it and must take it in when it is put back.
        Group demand = app.getCache().getGroup(DEMAND);
        app.getCache().removeGroup(DEMAND, Origin.SELF);
        HeatDemandEmergencyProfileActivity emergency = open(HeatDemandEmergencyProfileActivity.class,
                HeatDemandEmergencyProfileActivity.createIntent(app, SWITCH, DEMAND, "Heat demand"));
        app.getCache().putGroup(demand, Origin.SELF);
        // The wait's condition is true at once, so it only separates putting the group back from
        // choosing the spinner mode.
        Cloud.waitFor("group delivered", () -> true);

        ((Spinner) emergency.findViewById(R.id.emergency_profile_mode_spinner)).setSelection(2);
        Cloud.waitFor("mode selected", () -> true);
        emergency.findViewById(R.id.emergency_profile_mode_save_button).performClick();
        // Spinner position 2 is expected to save individual times of 60 on and 14400 off, neither
        // of which editHome seeded.
        waitForState("individual times", s -> s.at("/groups/" + DEMAND + "/emergencyProfileOnTime").asDouble() == 60
                && s.at("/groups/" + DEMAND + "/emergencyProfileOffTime").asDouble() == 14400);
    }

    @Test
    public void setsLeadRoomRuleRoomsThresholdAndBoilerTimes() {
        DeviceConfigurationActivity config = open(DeviceConfigurationActivity.class,
                DeviceConfigurationActivity.createIntent(app, SWITCH, 1, false));
        click(config.getWindow().getDecorView(), app.getString(R.string.lead_room));
        // Option 0 of the lead room choice is expected to be the HEATING room, stored as
        // leadGroupId.
        choose(0);
        waitForState("lead room", s -> HEATING.equals(s.at("/groups/" + DEMAND + "/leadGroupId").asText()));

        click(config.getWindow().getDecorView(), app.getString(R.string.heat_demand_rule_groups));
        // The rule's rooms start as HEATING alone, so one click on Living room is expected to
        // leave the list empty.
        click(dialog().getWindow().getDecorView(), "Living room");
        confirm();
        waitForState("no rooms", s -> s.at("/groups/" + DEMAND + "/groups").isEmpty());

        click(config.getWindow().getDecorView(), app.getString(R.string.activation_threshold));
        ((de.eq3.pscc.android.view.OpenArcView) dialog().findViewById(R.id.roomConfigurationArcView)).setValue(7);
        confirm();
        // The arc value 7 is stored as a fraction: 7 / 100 = 0.07, up from the seeded 0.05.
        waitForState("threshold", s -> s.at("/groups/" + DEMAND + "/valvePositionUpperThreshold").asDouble() == 0.07);

        click(config.getWindow().getDecorView(), app.getString(R.string.boiler_follow_up_time));
        // The third row here is expected to store 6, while the third duration row stores 3, so
        // each list's rows map to their own values.
        dialog().findViewById(R.id.layout_3).performClick();
        confirm();
        waitForState("boiler follow-up", s -> s.at("/groups/" + BOILER + "/boilerFollowUpTime").asInt() == 6);
    }

    @Test
    public void setsPumpTimesAndPumpProtectionOfThePumpGroup() {
        DeviceConfigurationActivity config = open(DeviceConfigurationActivity.class,
                DeviceConfigurationActivity.createIntent(app, SWITCH, 1, false));
        click(config.getWindow().getDecorView(), app.getString(R.string.pump_follow_up_time));
        dialog().findViewById(R.id.layout_5).performClick();
        confirm();
        waitForState("pump follow-up", s -> s.at("/groups/" + PUMP + "/pumpFollowUpTime").asInt() == 10);

        click(config.getWindow().getDecorView(), app.getString(R.string.pump_protection));
        // Pump protection opens the same protection screen as valve protection, but here it writes
        // to the pump group.
        DeviceConfigurationProtectionActivity pump = open(DeviceConfigurationProtectionActivity.class, next());
        click(pump.getWindow().getDecorView(), app.getString(R.string.duration_short));
        dialog().findViewById(R.id.layout_3).performClick();
        confirm();
        waitForState("pump protection", s -> s.at("/groups/" + PUMP + "/pumpProtectionDuration").asInt() == 3);
    }

    /** Turning the device while the heat demand on-time picker is open keeps its OK setting the time. */
    @Test
    public void heatDemandOnTimePickedAfterRecreationIsSet() {
        // The screen is built through a controller so it can be recreated while the on-time picker
        // is showing.
        ActivityController<DeviceConfigurationActivity> config = Robolectric
                .buildActivity(DeviceConfigurationActivity.class, DeviceConfigurationActivity.createIntent(app, SWITCH, 1, false)).setup();
        click(config.get().getWindow().getDecorView(), app.getString(R.string.heat_demand_ontime));
        config.recreate();
        Cloud.waitFor("screen idle", () -> true);
        List<Fragment> shown = config.get().getSupportFragmentManager().getFragments();
        ((SingleValuePickerWheelDialogFragment) shown.get(shown.size() - 1)).onValueChange(null, 5, 10);
        confirm();
        waitForState("on time", s -> s.at("/groups/" + DEMAND + "/onTime").asDouble() == 600);
    }
}
