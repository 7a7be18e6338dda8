package de.eq3.pscc.android.room;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.function.Predicate;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.tabbed_room.TabbedRoomControlActivity;

/** Onboards the app against the cloud stand-in and opens rooms the way the home screen does. */
public abstract class RoomTestBase {

    static final String LIVING = "00000000-0000-4000-8000-000000000101";
    static final String HALLWAY = "00000000-0000-4000-8000-000000000103";

    HMIPApplication app;

    @Before
    public void startHome() throws Exception {
        app = Cloud.startOnboarded(this::editHome);
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /** Waits for a list to hold its items and lays it out (the test window lays out no later changes). */
    static RecyclerView waitForList(Activity activity, int id, int items) {
        Cloud.waitFor("list items", () -> activity.findViewById(id) != null
                && ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount() >= items);
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** Lets a test change the sample home before the stand-in loads it. */
    void editHome(ObjectNode home) {
    }

    static void waitState(String what, Predicate<JsonNode> condition) {
        Cloud.waitFor(what, () -> {
            try {
                return condition.test(Cloud.state());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    static JsonNode channel(JsonNode state, String device, int index) {
        return state.get("devices").get(device).get("functionalChannels").get(String.valueOf(index));
    }

    TabbedRoomControlActivity openRoom(String id, String name, UISolution solution) {
        return Robolectric.buildActivity(TabbedRoomControlActivity.class,
                TabbedRoomControlActivity.createIntentWithSolution(app, id, name, solution)).setup().get();
    }

}
