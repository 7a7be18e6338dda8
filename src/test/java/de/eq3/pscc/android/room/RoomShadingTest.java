/*
 * Tests shutter control for the living room's blind on four screens: the room page's down button,
 * a single blind's control screen, the room group's control and the favourite position screen. The
 * tests call onValueChanged on ShutterViewFragment directly, as a drag would. They then wait for
 * the channel's levels in the cloud state, or, where the state does not change, wait a fixed time
 * and compare the slats slider. Levels in the state run from 0 to 1, so a 40 % drag is expected as
 * 0.4.
 */
package de.eq3.pscc.android.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlActivity;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlIntents;
import de.eq3.pscc.android.ui.room.shading_control.ShutterViewFragment;
import de.eq3.pscc.android.ui.room.shading_control.SlatsViewFragment;
import de.eq3.pscc.android.ui.tabbed_room.TabbedRoomControlActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomShadingTest extends RoomTestBase {

    /**
     * Blind device whose channel 1 carries shutterLevel and slatsLevel.
     */
    static final String BLIND = "3014F711A000000000000031";

    @Test
    public void movesTheRoomsBlindsAndOneBlind() {
        TabbedRoomControlActivity room = openRoom(LIVING, "Living room", UISolution.SHADOW);
        RecyclerView list = waitForList(room, R.id.roomcontrol_shadow_list, 1);
        // The room's down button should close both the shading group and its blind, to level 1.0.
        room.findViewById(R.id.frag_shadow_solution_button_down).performClick();
        waitState("group and its blind closed", s -> s.get("groups").get("00000000-0000-4000-8000-000000000302")
                .path("primaryShadingLevel").asDouble() == 1.0 && channel(s, BLIND, 1).get("shutterLevel").asDouble() == 1.0);

        // The first row of the shadow list is the blind, which opens its own control screen.
        list.getChildAt(0).findViewById(R.id.shadow_dev_list_layout).performClick();
        ShadingControlActivity blind = Robolectric.buildActivity(ShadingControlActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShutterViewFragment shutter = (ShutterViewFragment) blind.getSupportFragmentManager()
                .findFragmentById(R.id.shutter_control_scene_shutter_controls);
        // 40f is in percent; the state holds it as 0.4.
        shutter.onValueChanged(40f, false); // the user drags the shutter to 40 %
        waitState("blind at 40 %", s -> channel(s, BLIND, 1).get("shutterLevel").asDouble() == 0.4);
    }

    /** On the room group's control, dragging the shutter moves the blinds' shutters, not their slats. */
    @Test
    public void roomGroupShutterDragMovesTheShutters() {
        // The same shading group checked in the first test, taken from the app's cache to build
        // the room group intent.
        SwitchingGroup blinds = (SwitchingGroup) app.getCache().getGroup("00000000-0000-4000-8000-000000000302");
        ShadingControlActivity group = Robolectric.buildActivity(ShadingControlActivity.class,
                ShadingControlIntents.createRoomGroupIntent(app, blinds)).setup().get();
        ((ShutterViewFragment) group.getSupportFragmentManager()
                .findFragmentById(R.id.shutter_control_scene_shutter_controls)).onValueChanged(40f, false);
        // The slats must stay at 0.0 while the shutter reaches 0.4.
        waitState("shutter at 40 %, slats kept", s -> channel(s, BLIND, 1).get("shutterLevel").asDouble() == 0.4
                && channel(s, BLIND, 1).get("slatsLevel").asDouble() == 0.0);
    }

    /** On the favourite position screen, moving the shutter leaves the slats slider where it was. */
    @Test
    public void favouriteShutterDragKeepsTheSlats() {
        ShadingControlActivity favourite = Robolectric.buildActivity(ShadingControlActivity.class,
                ShadingControlIntents.createChannelConfigIntent(app, BLIND, 1)).setup().get();
        SlatsViewFragment slats = (SlatsViewFragment) favourite.getSupportFragmentManager()
                .findFragmentById(R.id.shutter_control_scene_slats_controls);
        // Slider value before the drag, compared after the wait.
        double before = slats.getSeekbarValue();
        ((ShutterViewFragment) favourite.getSupportFragmentManager()
                .findFragmentById(R.id.shutter_control_scene_shutter_controls)).onValueChanged(40f, false);
        // A drag here leaves no state change to wait for, so the test waits a fixed 1.5 s of wall
        // time for the drag to be handled before reading the slider.
        long debounced = System.currentTimeMillis() + 1500;
        Cloud.waitFor("drag handled", () -> System.currentTimeMillis() > debounced);
        // The 0.01 tolerance allows for rounding of the slider value.
        assertEquals(before, slats.getSeekbarValue(), 0.01);
    }
}
