/*
 * Robolectric tests of the home screen's room cards and of one home message text. For one test,
 * chosen by name in editHome, the kitchen switch gets a second channel as a particulate matter
 * sensor that carries only airQualityIndexTen. That channel is linked to the kitchen's switching
 * group from both sides, and the test checks that the kitchen card still appears. The last test
 * builds a HomeMessage directly and checks how its text starts.
 */
package de.eq3.pscc.android.home;

import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.HomeMessage;

@RunWith(RobolectricTestRunner.class)
public class HomeAtAGlanceTest extends HomeTestBase {

    private static final String KITCHEN_SWITCHING = "00000000-0000-4000-8000-000000000303";
    private static final String KITCHEN_SWITCH = "3014F711A000000000000022";

    /**
     * Read in editHome so that the home can be shaped for the running test.
     */
    @Rule
    public TestName test = new TestName();

    @Override
    void editHome(ObjectNode home) {
        if (test.getMethodName().equals("showsARoomWhoseSensorReportsOnlyPm10")) {
            // a particulate matter channel in the kitchen that reports PM10 but no PM2.5
            ObjectNode channel = home.with("devices").with(KITCHEN_SWITCH).with("functionalChannels").putObject("2");
            channel.put("index", 2).put("groupIndex", 2).put("label", "").put("deviceId", KITCHEN_SWITCH)
                    .put("functionalChannelType", "PARTICULATE_MATTER_SENSOR_CHANNEL").put("airQualityIndexTen", 12.0)
                    .putObject("supportedOptionalFeatures");
            channel.putArray("groups").add(KITCHEN_SWITCHING);
            home.with("groups").with(KITCHEN_SWITCHING).withArray("channels").addObject()
                    .put("deviceId", KITCHEN_SWITCH).put("channelIndex", 2);
        }
    }

    @Test
    public void showsTheRoomCards() {
        List<String> texts = texts(openHome().getWindow().getDecorView());
        // texts gathers the text of every TextView under the decor view, so contains matches whole
        // strings such as a card's title.
        assertTrue(texts.toString(), texts.contains("Kitchen") && texts.contains("Hallway"));
    }

    @Test
    public void showsARoomWhoseSensorReportsOnlyPm10() {
        List<String> texts = texts(openHome().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Kitchen"));
    }

    @Test
    public void thePeriodLimitCardTellsOfThePeriodLimit() {
        // No screen is opened; the message is built from the application context alone.
        String text = new HomeMessage(app, HomeMessage.HomeMessageType.DEVICE_PROFILE_LIMIT_EXCEEDED).getText();
        assertTrue(text, text.startsWith(app.getString(R.string.period_limit_reached_him_content_1)));
    }
}
