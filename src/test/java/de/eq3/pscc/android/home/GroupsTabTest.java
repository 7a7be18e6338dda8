/*
 * Robolectric test of the groups list on the home screen. A switching group is turned on, and a
 * shutter group is stopped, moved down, and has its slats set from the shading control. editHome
 * adds the two groups, a switching group with one switch channel and a shutter group whose blind
 * channel is marked as processing, and registers each in its light-and-shadow list. The test finds
 * each group's row by label through button and checks every click by polling the cloud state with
 * waitState.
 */
package de.eq3.pscc.android.home;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlActivity;
import de.eq3.pscc.android.ui.room.shading_control.SlatsViewFragment;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class GroupsTabTest extends HomeTestBase {

    private static final String GROUP = "00000000-0000-4000-8000-000000000311";
    private static final String BLINDS = "00000000-0000-4000-8000-000000000312";
    /**
     * Path prefix of the blind's channel 1; field names such as processing and shutterLevel are
     * appended to it.
     */
    private static final String BLIND = "/devices/3014F711A000000000000031/functionalChannels/1/";

    @Override
    void editHome(ObjectNode home) {
        ObjectNode group = home.with("groups").putObject(GROUP);
        group.put("id", GROUP).put("homeId", "11111111-1111-4111-8111-111111111111").put("label", "All lights")
                .put("type", "EXTENDED_LINKED_SWITCHING").put("groupVisibility", "VISIBLE").put("on", false)
                .put("dimLevel", 0.0).put("onLevel", 1.0).put("onTime", 0.0).put("lastStatusUpdate", 1700000000000L);
        group.putArray("channels").addObject().put("deviceId", "3014F711A000000000000022").put("channelIndex", 1);
        home.with("home").with("functionalHomes").with("LIGHT_AND_SHADOW").withArray("extendedLinkedSwitchingGroups").add(GROUP);
        // a shutter group whose blind is moving
        ObjectNode blinds = home.with("groups").putObject(BLINDS);
        blinds.put("id", BLINDS).put("homeId", "11111111-1111-4111-8111-111111111111").put("label", "Blinds")
                .put("type", "EXTENDED_LINKED_SHUTTER").put("groupVisibility", "VISIBLE").put("shutterLevel", 0.0)
                .put("slatsLevel", 0.0).put("processing", true).put("lastStatusUpdate", 1700000000000L);
        blinds.putArray("channels").addObject().put("deviceId", "3014F711A000000000000031").put("channelIndex", 1);
        // The blind's channel is also set to processing and lists the new group, so the link
        // exists from both the group side and the channel side.
        home.with("devices").with("3014F711A000000000000031").with("functionalChannels").with("1").put("processing", true)
                .withArray("groups").add(BLINDS);
        // The shutter group is registered in the functional home's shutter list, just as the
        // switching group is in its switching list.
        home.with("home").with("functionalHomes").with("LIGHT_AND_SHADOW").withArray("extendedLinkedShutterGroups").add(BLINDS);
    }

    @Test
    public void switchesAGroupOnAndMovesAShutterGroup() {
        TabbedHomeActivity activity = openHome();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("All lights"));
        button(activity, "All lights", R.id.esgl_onbutton).performClick();
        waitState("group on", s -> s.at("/groups/" + GROUP + "/on").asBoolean());

        // The blind starts out processing, so stop comes first and the test waits for processing
        // to clear in the state.
        button(activity, "Blinds", R.id.esgl_stop_button).performClick();
        waitState("blind stopped", s -> !s.at(BLIND + "processing").asBoolean());
        // The down button is polled until it is shown, and only then clicked.
        Cloud.waitFor("down offered", () -> button(activity, "Blinds", R.id.esgl_down_button).isShown());
        button(activity, "Blinds", R.id.esgl_down_button).performClick();
        // A shutterLevel of 1.0 is the level the state must reach after down.
        waitState("blind down", s -> s.at(BLIND + "shutterLevel").asDouble() == 1.0);

        button(activity, "Blinds", R.id.esgl_layout).performClick(); // the row opens the group's control
        // next builds the activity that the row click started.
        ShadingControlActivity control = (ShadingControlActivity) next();
        ((SlatsViewFragment) control.getSupportFragmentManager().findFragmentById(R.id.shutter_control_scene_slats_controls))
                .onValueChanged(40f, false); // the user drags the slats to 40 %
        // An onValueChanged value of 40f must appear as a slatsLevel of 0.4 in the state.
        waitState("blind's slats at 40 %", s -> s.at(BLIND + "slatsLevel").asDouble() == 0.4);
    }

    /** The button of the group row showing the label. */
    private static View button(TabbedHomeActivity activity, String label, int id) {
        Cloud.frame(activity);
        RecyclerView list = activity.findViewById(R.id.linkedswitchinggroupactivity_list);
        // Only rows that are current children of the RecyclerView are searched; a group without an
        // attached row ends in the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.contentEquals(((TextView) row.findViewById(R.id.esgl_label)).getText())) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError(label + " not listed");
    }
}
