/*
 * Robolectric tests of the remote actors screen for a blind group remote that editHome builds by
 * copying the blind. The copy gets its own id, label and type, and one remote channel that shares
 * the blind channel's groups; each of those groups also gets the remote's channel added.
 * openRemoteActors and the first test go from the device list to the remote's first control group
 * and wait for the title that marks the linked group. The first test then adds the blind as an
 * actor and presses back to save. Two more tests recreate the activity, once on the screen and
 * once in the chooser, and check that back still closes it.
 */
package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;
import de.eq3.pscc.android.ui.devices.configuration.HDRemoteActorsActivity;

/** A blind group remote's channel gets its linked group, and the blind is added as its actor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RemoteActorsJobTest extends CloudHome {

    private static final String REMOTE = "3014F711A000000000000061";
    private static final String BLIND = "3014F711A000000000000031";

    @Override
    protected void editHome(ObjectNode home) { // a copy of the blind, turned into a remote in the living room's shading
        // deepCopy keeps all of the blind's fields, so only the id, label, type and trade item
        // number are overwritten here; channel 0's deviceId is rewritten on the next line.
        ObjectNode remote = home.with("devices").with(BLIND).deepCopy().put("id", REMOTE).put("label", "Blind remote")
                .put("type", "REMOTE_CONTROL_BLIND_4_GROUP").put("serializedGlobalTradeItemNumber", REMOTE);
        remote.with("functionalChannels").with("0").put("deviceId", REMOTE);
        // removeAll empties the copied blind channel before it is rebuilt as a remote channel, and
        // its groups are taken from the blind's channel 1.
        remote.with("functionalChannels").with("1").removeAll().put("index", 1).put("groupIndex", 1).put("label", "")
                .put("deviceId", REMOTE).put("functionalChannelType", "BLIND_GROUP_REMOTE_CONTROL_CHANNEL")
                .set("groups", home.at("/devices/" + BLIND + "/functionalChannels/1/groups"));
        home.with("devices").set(REMOTE, remote);
        // For each group id, the remote's channel 1 is appended to that group's channels, matching
        // the channel's own groups list.
        for (JsonNode group : remote.at("/functionalChannels/1/groups")) {
            home.with("groups").with(group.asText()).withArray("channels").addObject().put("deviceId", REMOTE).put("channelIndex", 1);
        }
    }

    @Test
    public void blindBecomesTheRemotesActor() throws Exception {
        DeviceConfigurationActivity config = openFromDeviceList("Blind remote", DeviceConfigurationActivity.class);
        // The row label is the device label, a dash, and the string for control group 1.
        tapRow(config, "Blind remote - " + config.getString(R.string.remote_control_group, 1));
        HDRemoteActorsActivity screen = Robolectric.buildActivity(HDRemoteActorsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("linked group created", () -> screen.getTitle().toString().startsWith("Blind remote - "));

        screen.findViewById(R.id.remote_control_blind_actors_add_button).performClick();
        waitFor("actors listed", () -> withText(screen.getWindow().getDecorView(), "Window blind") != null);
        assertNull(withText(screen.getWindow().getDecorView(), "Ceiling light")); // a blind remote drives no light
        tapRow(screen, "Window blind");
        // The actors list must exist before it is searched for the blind's label, hence the two
        // conditions.
        waitFor("blind listed as actor", () -> screen.findViewById(R.id.remote_control_blind_actors) != null
                && withText(screen.findViewById(R.id.remote_control_blind_actors), "Window blind") != null);
        // Back is what saves, and the state is read only once isFinishing turns true.
        screen.onBackPressed();

        waitFor("saved and closed", screen::isFinishing);
        JsonNode state = Cloud.state();
        boolean linked = false; // a slow answer lets Volley send the create twice: any of the groups
        // Every extended linked shutter group is scanned, and linked becomes true if any one of
        // them holds both ids, so a duplicate group does not fail the test.
        for (JsonNode id : state.at("/home/functionalHomes/LIGHT_AND_SHADOW/extendedLinkedShutterGroups")) {
            String members = state.at("/groups/" + id.asText() + "/channels").toString();
            linked |= members.contains(BLIND) && members.contains(REMOTE);
        }
        assertTrue(state.get("groups").toString(), linked);
    }

    @Test
    public void backLeavesAfterRotation() throws Exception {
        ActivityController<HDRemoteActorsActivity> controller = openRemoteActors();

        HDRemoteActorsActivity screen = controller.recreate().get(); // the phone is turned
        // idle runs before back so that the recreated screen is driven only after pending work has
        // run.
        idle();
        screen.onBackPressed();
        waitFor("saved and closed", screen::isFinishing);
    }

    @Test
    public void turningWhileChoosingActorsKeepsTheScreen() throws Exception {
        ActivityController<HDRemoteActorsActivity> controller = openRemoteActors();
        controller.get().findViewById(R.id.remote_control_blind_actors_add_button).performClick();
        waitFor("actors listed", () -> withText(controller.get().getWindow().getDecorView(), "Window blind") != null);

        HDRemoteActorsActivity screen = controller.recreate().get(); // the phone is turned in the chooser
        idle();
        screen.onBackPressed();
        waitFor("saved and closed", screen::isFinishing);
    }

    /** Opens the remote's first control group from its configuration screen, which creates its linked group. */
    private ActivityController<HDRemoteActorsActivity> openRemoteActors() throws Exception {
        // Returns the controller rather than the activity so the tests can recreate it.
        DeviceConfigurationActivity config = openFromDeviceList("Blind remote", DeviceConfigurationActivity.class);
        tapRow(config, "Blind remote - " + config.getString(R.string.remote_control_group, 1));
        ActivityController<HDRemoteActorsActivity> controller = Robolectric.buildActivity(HDRemoteActorsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // controller.get() is called inside the lambda on each poll, so the wait always sees the
        // controller's current activity.
        waitFor("linked group created", () -> controller.get().getTitle().toString().startsWith("Blind remote - "));
        return controller;
    }
}
