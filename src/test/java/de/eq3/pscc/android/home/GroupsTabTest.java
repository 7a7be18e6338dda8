package de.eq3.pscc.android.home;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class GroupsTabTest extends HomeTestBase {

    private static final String GROUP = "00000000-0000-4000-8000-000000000311";

    @Override
    void editHome(ObjectNode home) {
        ObjectNode group = home.with("groups").putObject(GROUP);
        group.put("id", GROUP).put("homeId", "11111111-1111-4111-8111-111111111111").put("label", "All lights")
                .put("type", "EXTENDED_LINKED_SWITCHING").put("groupVisibility", "VISIBLE").put("on", false)
                .put("dimLevel", 0.0).put("onLevel", 1.0).put("onTime", 0.0).put("lastStatusUpdate", 1700000000000L);
        group.putArray("channels").addObject().put("deviceId", "3014F711A000000000000022").put("channelIndex", 1);
        home.with("home").with("functionalHomes").with("LIGHT_AND_SHADOW").withArray("extendedLinkedSwitchingGroups").add(GROUP);
    }

    @Test
    public void switchesAGroupOn() {
        TabbedHomeActivity activity = openHome();
        View on = activity.findViewById(R.id.esgl_onbutton);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("All lights"));
        on.performClick();
        waitState("group on", s -> s.at("/groups/" + GROUP + "/on").asBoolean());
    }
}
