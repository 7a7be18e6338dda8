/*
 * Robolectric tests that drive the door lock's open-door notification screen and then read the
 * resulting cloud state. editHome edits the home JSON before a test runs: it links the window
 * contact's channel 1 to the hallway security group, and for one test, chosen by method name, it
 * retypes the contact as a rotary handle. Each test opens the screen through openRule, taps the
 * contact's row and saves from the menu. The first test checks that the new rule group holds both
 * devices; the second checks for a refusal dialog and that no sensor request was sent.
 */
package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;
import de.eq3.pscc.android.ui.devices.configuration.OpenDoorNotificationConfigurationActivity;

/** The door lock's open-door rule gets the window contact of its room as sensor; which sensors it refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OpenDoorNotificationJobTest extends CloudHome {

    /**
     * Device ids and the group id, used as keys in the home JSON; the assertions search serialized
     * channel lists for these strings.
     */
    private static final String LOCK = "3014F711A000000000000041";
    private static final String CONTACT = "3014F711A000000000000051";
    private static final String HALLWAY_SECURITY = "00000000-0000-4000-8000-000000000402";

    /**
     * The rule is read inside editHome, so it must already have set the method name by the time
     * editHome is called.
     */
    @Rule
    public final TestName test = new TestName();

    @Override
    protected void editHome(ObjectNode home) { // the window contact also watches the lock's room (the hallway)
        // The link is written in both directions: the group lists the channel and the channel
        // lists the group, so a lookup from either side finds it.
        home.with("groups").with(HALLWAY_SECURITY).withArray("channels").addObject().put("deviceId", CONTACT).put("channelIndex", 1);
        home.with("devices").with(CONTACT).with("functionalChannels").with("1").withArray("groups").add(HALLWAY_SECURITY);
        // Only this test changes the device type; every other test keeps a plain window contact.
        if (test.getMethodName().equals("rotaryHandleIsRefused")) {
            home.with("devices").with(CONTACT).put("type", "ROTARY_HANDLE_SENSOR");
        }
    }

    @Test
    public void windowContactJoinsTheRule() throws Exception {
        OpenDoorNotificationConfigurationActivity screen = openRule();
        tapRow(screen, "Window contact");
        shadowOf(screen).clickMenuItem(R.id.action_save_profile);

        // Saving is asynchronous, so the cloud state is read only after the screen has finished.
        waitFor("saved and closed", screen::isFinishing);
        JsonNode state = Cloud.state();
        // The rule group's id is the first entry of /home/ruleGroups, and its channels are checked
        // as a JSON string, so the test passes when both ids appear anywhere in it.
        String members = state.at("/groups/" + state.at("/home/ruleGroups/0").asText() + "/channels").toString();
        assertTrue(members, members.contains(CONTACT) && members.contains(LOCK));
    }

    /** A rotary handle is a window sensor of the room too, but the rule takes none: it is listed and refused. */
    @Test
    public void rotaryHandleIsRefused() throws Exception {
        OpenDoorNotificationConfigurationActivity screen = openRule();
        tapRow(screen, "Window contact");
        assertEquals(screen.getString(R.string.feature_not_supported),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        shadowOf(screen).clickMenuItem(R.id.action_save_profile); // nothing chosen: closes without a request
        assertTrue(screen.isFinishing() && stub.received("/hmip/group/rule/setGroupSensorChannels").isEmpty());
    }

    /**
     * Goes from the device list to the open-door row, builds the activity from the Intent that the
     * configuration screen started, and waits until the contact's row is shown.
     */
    private OpenDoorNotificationConfigurationActivity openRule() {
        DeviceConfigurationActivity config = openFromDeviceList("Front door lock", DeviceConfigurationActivity.class);
        tapRow(config, config.getString(R.string.dld_settings_open_door_notification));
        OpenDoorNotificationConfigurationActivity screen = Robolectric.buildActivity(OpenDoorNotificationConfigurationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("rule group created", () -> withText(screen.getWindow().getDecorView(), "Window contact") != null);
        return screen;
    }
}
