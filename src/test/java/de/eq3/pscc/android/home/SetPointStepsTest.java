/*
 * Checks the set point steps by posting the buttons' events directly on the EventBus. editHome
 * narrows the heating group to 20-22 °C, press posts a burst of steps and then runs the main
 * looper, and the test reads the cloud's set point after each burst.
 */
package de.eq3.pscc.android.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.NamedValueEvent;

/** The room tile's plus/minus buttons: half-degree steps, bounded by the room's limits, sent once. */
@RunWith(RobolectricTestRunner.class)
public class SetPointStepsTest extends HomeTestBase {

    private static final String SET_POINT = "/groups/" + HEATING + "/setPointTemperature";

    @Override
    void editHome(ObjectNode home) {
        // A 2-degree window makes both limits reachable in a few half steps.
        home.with("groups").with(HEATING).put("maxTemperature", 22.0).put("minTemperature", 20.0);
    }

    private void press(double step, int times) {
        for (int i = 0; i < times; i++) {
            EventBus.getDefault().post(new NamedValueEvent(HEATING, step));
        }
        // The burst is followed by 1100 ms of main-looper time, so any work the app delays on the
        // looper runs before the cloud is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void stepsAddUpAndStopAtTheLimits() {
        openHome();
        // Four half steps add 2.0, which from any start in 20-22 reaches or passes 22; the cloud
        // must show 22.
        press(+0.5, 4);
        waitState("22 degrees", s -> s.at(SET_POINT).asDouble() == 22.0);
        // The cache must hold 22 first, so the minus steps count down from it.
        Cloud.waitFor("22 degrees pushed", () -> ((HeatingGroup) app.getCache().getGroup(HEATING)).getSetPointTemperature() == 22.0);
        // Five half steps take 22 down by 2.5 to 19.5, below the limit, so 20 is expected.
        press(-0.5, 5);
        waitState("20 degrees", s -> s.at(SET_POINT).asDouble() == 20.0);
    }
}
