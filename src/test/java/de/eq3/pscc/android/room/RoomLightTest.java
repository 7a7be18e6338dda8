/*
 * Tests the living room's light page: switching the room's lights on, setting a signal light's
 * colour and dimming the ceiling light. editHome clones the dimmer into a second device whose
 * channel 1 becomes a notification light channel, and adds that channel to the light group. The
 * light list therefore has two rows, index 0 for the dimmer and index 1 for the new light. Each
 * test taps the room or a row, then waits for the matching channel field in the cloud state.
 */
package de.eq3.pscc.android.room;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.room.DimLevelActivity;
import de.eq3.pscc.android.ui.room.SimpleSetOpticalSignalActivity;
import de.eq3.pscc.android.ui.tabbed_room.TabbedRoomControlActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomLightTest extends RoomTestBase {

    /**
     * Device whose channel 1 holds the on and dimLevel fields checked below.
     */
    static final String DIMMER = "3014F711A000000000000021";
    static final String LIGHT = "3014F711A000000000000099";

    /** A signal light in the living room's light group. */
    @Override
    void editHome(ObjectNode home) {
        ObjectNode light = ((ObjectNode) home.get("devices").get(DIMMER)).deepCopy();
        light.put("id", LIGHT).put("label", "Signal light");
        ((ObjectNode) light.with("functionalChannels").get("0")).put("deviceId", LIGHT);
        light.with("functionalChannels").with("1").put("deviceId", LIGHT)
                .put("functionalChannelType", "NOTIFICATION_LIGHT_CHANNEL").put("simpleRGBColorState", "WHITE");
        ((ObjectNode) home.get("devices")).set(LIGHT, light);
        home.with("groups").with("00000000-0000-4000-8000-000000000301").withArray("channels").addObject()
                .put("deviceId", LIGHT).put("channelIndex", 1);
    }

    @Test
    public void switchesTheRoomsLightsOn() {
        TabbedRoomControlActivity room = openRoom(LIVING, "Living room", UISolution.LIGHT);
        Cloud.waitFor("light page", () -> room.findViewById(R.id.roomcontrol_lightshadow_onbutton) != null);
        room.findViewById(R.id.roomcontrol_lightshadow_onbutton).performClick();
        waitState("dimmer on", s -> channel(s, DIMMER, 1).get("on").asBoolean());
    }

    @Test
    public void setsTheSignalLightsColour() {
        TabbedRoomControlActivity room = openRoom(LIVING, "Living room", UISolution.LIGHT);
        RecyclerView list = waitForList(room, R.id.roomcontrol_lightshadow_devicelist, 2);
        list.getChildAt(1).findViewById(R.id.rowlayout_lsdevlist).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        SimpleSetOpticalSignalActivity signal = Robolectric.buildActivity(SimpleSetOpticalSignalActivity.class, next).setup().get();
        ((Spinner) signal.findViewById(R.id.color_selection)).setSelection(1);
        // path returns a missing node rather than null for an absent field, so the check reads
        // false instead of throwing.
        waitState("blue", s -> channel(s, LIGHT, 1).path("simpleRGBColorState").asText().equals("BLUE"));
    }

    @Test
    public void dimsTheCeilingLightToAQuarter() {
        TabbedRoomControlActivity room = openRoom(LIVING, "Living room", UISolution.LIGHT);
        waitForList(room, R.id.roomcontrol_lightshadow_devicelist, 2).getChildAt(0).findViewById(R.id.rowlayout_lsdevlist).performClick();
        DimLevelActivity dim = Robolectric.buildActivity(DimLevelActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        dim.findViewById(R.id.dim_level_25).performClick();
        // 25 % is stored as 0.25, which a double holds exactly, so the equality check can match.
        waitState("dimmed", s -> channel(s, DIMMER, 1).path("dimLevel").asDouble() == 0.25);
    }
}
