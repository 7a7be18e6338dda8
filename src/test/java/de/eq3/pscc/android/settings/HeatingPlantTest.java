package de.eq3.pscc.android.settings;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.SingleValuePickerWheelDialogFragment;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationProtectionActivity;
import de.eq3.pscc.android.ui.devices.configuration.HeatDemandEmergencyProfileActivity;

/** Job 22: a heating switch actuator serving the living room's heat demand, and a floor heating terminal block. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for the floor heating block's many rows
public class HeatingPlantTest extends OnboardedApp {

    private static final String SWITCH = "3014F711A0000000000000E1";
    private static final String FLOOR = "3014F711A0000000000000E2";
    private static final String DEMAND = "00000000-0000-4000-8000-000000000701";

    @Override
    protected void editHome(ObjectNode home) {
        device(home, SWITCH, "HEATING_SWITCH_2", "SWITCH_CHANNEL").put("on", false).putArray("groups").add(DEMAND);
        ObjectNode heating = device(home, FLOOR, "FLOOR_TERMINAL_BLOCK_6", "FLOOR_TERMINAL_BLOCK_CHANNEL");
        heating.putArray("groups");
        ObjectNode channels = (ObjectNode) home.at("/devices/" + FLOOR + "/functionalChannels");
        channels.set("2", heating.deepCopy().put("index", 2).put("groupIndex", 2));
        channels.with("0").put("functionalChannelType", "DEVICE_BASE_FLOOR_HEATING")
                .put("valveProtectionSwitchingInterval", 14).put("valveProtectionDuration", 5);
        ObjectNode demand = home.with("groups").putObject(DEMAND).put("id", DEMAND).put("homeId", home.at("/home/id").asText())
                .put("label", "").put("type", "HEAT_DEMAND_RULE").put("onTime", 300.0).put("emergencyProfileSupported", true)
                .put("emergencyProfileOnTime", 0.0).put("emergencyProfileOffTime", 111600.0);
        demand.putArray("channels").addObject().put("deviceId", SWITCH).put("channelIndex", 1);
        demand.putArray("groups").add(HEATING);
    }

    /** Adds a device of the type with the sample socket's base channel and a channel 1 of the given type; returns that channel. */
    private static ObjectNode device(ObjectNode home, String id, String type, String channelType) {
        ObjectNode device = home.with("devices").get("3014F711A000000000000022").deepCopy();
        home.with("devices").set(id, device.put("id", id).put("serializedGlobalTradeItemNumber", id).put("label", type).put("type", type));
        device.with("functionalChannels").with("0").put("deviceId", id);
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
        emergency.onItemSelected(null, null, 1, 1);
        emergency.findViewById(R.id.emergency_profile_mode_save_button).performClick();
        waitForState("permanently on", s -> s.at("/groups/" + DEMAND + "/emergencyProfileOnTime").asDouble() == 111600);

        DeviceConfigurationActivity floor = open(DeviceConfigurationActivity.class, DeviceConfigurationActivity.createIntent(app, FLOOR, 0, false));
        click(floor.getWindow().getDecorView(), app.getString(R.string.valve_protection));
        DeviceConfigurationProtectionActivity valve = open(DeviceConfigurationProtectionActivity.class, next());
        click(valve.getWindow().getDecorView(), app.getString(R.string.duration_short));
        dialog().findViewById(R.id.layout_3).performClick();
        confirm();
        waitForState("valve protection", s -> s.at("/devices/" + FLOOR + "/functionalChannels/0/valveProtectionDuration").asInt() == 3);
    }
}
